// Stand-in for outside code: the obfuscated parser of a third-party XML
// library. Only the members the licence classes call; the JDK parses.
package net.n3.nanoxml;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

public class g
{
    private m reader;

    /** Sets the reader the document is parsed from. */
    public void a(m reader)
    {
        this.reader = reader;
    }

    /** Parses the document and returns its root element. */
    public Object e() throws Exception
    {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        InputSource source = new InputSource(reader.stream);
        source.setSystemId(reader.systemId);
        return new e(builder.parse(source).getDocumentElement());
    }
}

// Stand-in for outside code: the obfuscated reader of a third-party XML
// library. Only the member the licence classes call.
package net.n3.nanoxml;

import java.io.InputStream;

public class m
{
    String systemId;
    InputStream stream;

    /** Reads the document from stream; systemId names where it comes from. */
    public static m a(String systemId, InputStream stream)
    {
        m reader = new m();
        reader.systemId = systemId;
        reader.stream = stream;
        return reader;
    }
}

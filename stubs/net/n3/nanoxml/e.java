// Stand-in for outside code: the obfuscated element of a third-party XML
// library. Only the members the licence classes call, over a DOM element.
package net.n3.nanoxml;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class e
{
    private final Element element;

    e(Element element)
    {
        this.element = element;
    }

    /** The element's name. */
    public String c()
    {
        return element.getTagName();
    }

    /** The element's text content, trimmed; null when it has child elements. */
    public String o()
    {
        if (e().hasMoreElements())
            return null;
        return element.getTextContent().trim();
    }

    /** The child elements. */
    public Enumeration e()
    {
        Vector children = new Vector();
        NodeList nodes = element.getChildNodes();
        for (int n = 0; n < nodes.getLength(); n++)
            if (nodes.item(n).getNodeType() == Node.ELEMENT_NODE)
                children.addElement(new e((Element) nodes.item(n)));
        return children.elements();
    }

    /** The attribute's value, or defaultValue when the element has none. */
    public String e(String name, String defaultValue)
    {
        return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
    }
}

/*
 * Tests NameMapping both ways. A settings document parsed by XmlElement fills its element fields
 * and its name and UUID tables, and the static write method emits the elements in the order they
 * are read.
 */
package com.lantelio.java2com;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PushbackReader;
import java.io.StringReader;
import java.util.Hashtable;

import org.junit.Test;

public class NameMappingTest {
    @Test
    public void readsASettingsFileIntoTheNameMapping() throws Exception {
        String xml = "<?xml version=\"1.0\"?>\n<settings>\n"
            + "  <classes>a.B c.D</classes>\n"
            + "  <output dir=\"out\" name=\"Lib\"/>\n"
            + "  <fields></fields>\n"
            + "  <packages><map from=\"a.B\" to=\"Bee\"/></packages>\n"
            + "  <members><uuids name=\"a.B\" iid=\"1\" clsid=\"2\" struct=\"3\"/></members>\n"
            + "  <extra>lib/x.jar</extra>\n"
            + "</settings>";
        // The pushback buffer lets XmlElement unread up to two characters after peeking ahead.
        PushbackReader r = new PushbackReader(new StringReader(xml), 2);
        NameMapping mapping = new NameMapping(new XmlElement(r));

        // The class list stays one string, space included.
        assertEquals("a.B c.D", mapping.classElement.text);
        // The output element's attributes are kept on methodElement.
        assertEquals("out", mapping.methodElement.attributes.get("dir"));
        assertEquals("lib/x.jar", mapping.extraElement.text);
        /* The attribute names are blank in this tree: each entry is read, under the name it gets */
        assertEquals(1, mapping.classNameMap.size());
        // One entry, keyed by class, whose value is the array of the three uuid attributes.
        assertEquals(1, mapping.uuidMap.size());
        assertEquals(3, ((String[]) mapping.uuidMap.values().iterator().next()).length);
    }

    @Test
    public void writesTheSettingsInTheOrderTheyAreRead() {
        // Single-entry tables keep the output independent of Hashtable iteration order.
        Hashtable names = new Hashtable();
        names.put("a.B", "Bee");
        Hashtable uuids = new Hashtable();
        uuids.put("a.B", new String[] { "1", "2", "3" });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes);
        // Arguments follow the file's element order: class list, three output attributes, name
        // table, uuid table, extra path. The fields element is written empty.
        NameMapping.write(out, "a.B c.D", "out", "4", "Lib", names, uuids, "lib/x.jar");
        // Flushes the PrintStream so the bytes reach the array before it is read.
        out.flush();
        /* The tag and attribute names are blank in this tree, so XmlElement cannot read the file back */
        assertEquals("<><>a.B c.D</>< =\"out\" =\"4\" =\"Lib\"/><></><>< =\"a.B\" =\"Bee\"/></>"
            + "<>< =\"a.B\" =\"1\" =\"2\" =\"3\"/></><>lib/x.jar</></>", bytes.toString().trim());
    }
}

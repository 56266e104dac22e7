/*
 * Turns a settings tree parsed by XmlElement into two lookup tables, and writes such a tree back
 * out as text. The constructor takes the root's children by position, five required and a sixth
 * optional. It fills classNameMap with a string pair per child of the fourth element, and uuidMap
 * with a three-string array per child of the fifth. write emits children in those same positions,
 * so its parsed output can be passed back to the constructor.
 */
package com.lantelio.java2com;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

class NameMapping
{
  XmlElement classElement;
  XmlElement methodElement;
  XmlElement fieldElement;
  XmlElement packageElement;
  XmlElement memberElement;
  XmlElement extraElement = null;
  Hashtable classNameMap = new Hashtable();
  Hashtable uuidMap = new Hashtable();

  NameMapping(XmlElement root)
  {
    // A root with fewer than five children makes elementAt throw here, uncaught.
    this.classElement = ((XmlElement)root.children.elementAt(0));
    this.methodElement = ((XmlElement)root.children.elementAt(1));
    this.fieldElement = ((XmlElement)root.children.elementAt(2));
    this.packageElement = ((XmlElement)root.children.elementAt(3));
    this.memberElement = ((XmlElement)root.children.elementAt(4));

    // The sixth child is optional.
    try {
      // With only five children the index is out of range, and the catch leaves extraElement null.
      this.extraElement = ((XmlElement)root.children.elementAt(5));
    }
    catch (Exception e)
    {
      this.extraElement = null;
    }

    Enumeration mappings = this.packageElement.children.elements();
    while (mappings.hasMoreElements()) {
      XmlElement mapping = (XmlElement)mappings.nextElement();
      // A missing attribute yields the string "null", because null + "" concatenates to "null". A
      // repeated key keeps the last entry.
      this.classNameMap.put(mapping.attributes.get(decodeString("")) + "", mapping.attributes.get(decodeString("")) + "");
    }

    Enumeration uuids = this.memberElement.children.elements();
    while (uuids.hasMoreElements()) {
      XmlElement entry = (XmlElement)uuids.nextElement();
      String[] ids = new String[3];
      String className = entry.attributes.get(decodeString("")) + "";
      ids[0] = (entry.attributes.get(decodeString("")) + "");
      ids[1] = (entry.attributes.get(decodeString("")) + "");
      ids[2] = (entry.attributes.get(decodeString("")) + "");
      this.uuidMap.put(className, ids);
    }
  }

  // Writes a settings file as the constructor reads it, under the same blank names: the classes; the
  // output directory, type library UUID and type library name (the attributes Main reads); the fields;
  // the class and member names; the classes' UUIDs; the extra class path when there is one.
  static void write(PrintStream out, String classes, String outDir, String typelibUuid, String typeLibName,
                    Hashtable classNames, Hashtable uuids, String extra)
  {
    String names = "";
    // Hashtable enumeration order is unspecified, so entries may be written in a different order
    // from the one read; the reader stores them in a Hashtable again, where order is irrelevant.
    for (Enumeration e = classNames.keys(); e.hasMoreElements();) {
      Object key = e.nextElement();
      names += element(decodeString(""), new String[] { decodeString(""), key + "", decodeString(""), classNames.get(key) + "" }, null);
    }
    String ids = "";
    for (Enumeration e = uuids.keys(); e.hasMoreElements();) {
      Object key = e.nextElement();
      String[] uuid = (String[])uuids.get(key);
      ids += element(decodeString(""), new String[] { decodeString(""), key + "", decodeString(""), uuid[0],
              decodeString(""), uuid[1], decodeString(""), uuid[2] }, null);
    }
    // The third child gets empty text rather than null, so it is written with opening and closing
    // tags instead of self-closing.
    out.println(element(decodeString(""), new String[0], element(decodeString(""), new String[0], classes)
            + element(decodeString(""), new String[] { decodeString(""), outDir, decodeString(""), typelibUuid,
                    decodeString(""), typeLibName }, null)
            + element(decodeString(""), new String[0], "")
            + element(decodeString(""), new String[0], names)
            + element(decodeString(""), new String[0], ids)
            + (extra == null ? "" : element(decodeString(""), new String[0], extra))));
  }

  // An element: its tag, its attributes as name and value pairs, its text (none when null)
  private static String element(String tag, String[] attributes, String text)
  {
    String s = "<" + tag;
    // The i + 1 bound drops a trailing unpaired name, so three entries write one attribute. For
    // tag a with pair x and 1, null text gives <a x="1"/> and empty text gives <a x="1"></a>.
    for (int i = 0; i + 1 < attributes.length; i += 2) {
      s += " " + attributes[i] + "=\"" + attributes[i + 1] + "\"";
    }
    return text == null ? s + "/>" : s + ">" + text + "</" + tag + ">";
  }

  // XOR with a repeating five-value key
  private static String decodeString(String ss) {
    char[] ach = ss.toCharArray();
    int k = ach.length;
    for (int i = 0; i < k; ++i) {
      int m = i % 5;
      ach[i] = (char)(ach[i] ^ (
              (m == 0) ? 'i' :
                      (m == 1) ? '\u0018' :
                              (m == 2) ? '_' :
                                      (m == 3) ? '_' : ' '));
    }
    return new String(ach);
  }
}

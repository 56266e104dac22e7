package com.lantelio.java2com;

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
  Hashtable memberNameMap = new Hashtable();

  NameMapping(XmlElement paramXmlElement)
  {
    this.classElement = ((XmlElement)paramXmlElement.children.elementAt(0));
    this.methodElement = ((XmlElement)paramXmlElement.children.elementAt(1));
    this.fieldElement = ((XmlElement)paramXmlElement.children.elementAt(2));
    this.packageElement = ((XmlElement)paramXmlElement.children.elementAt(3));
    this.memberElement = ((XmlElement)paramXmlElement.children.elementAt(4));

    // The sixth child is optional.
    try {
      this.extraElement = ((XmlElement)paramXmlElement.children.elementAt(5));
    }
    catch (Exception e)
    {
      this.extraElement = null;
    }

    Enumeration localEnumeration1 = this.packageElement.children.elements();
    while (localEnumeration1.hasMoreElements()) {
      XmlElement localXmlElement1 = (XmlElement)localEnumeration1.nextElement();
      this.classNameMap.put(localXmlElement1.attributes.get(decodeString("")) + "", localXmlElement1.attributes.get(decodeString("")) + "");
    }

    Enumeration localEnumeration2 = this.memberElement.children.elements();
    while (localEnumeration2.hasMoreElements()) {
      XmlElement localXmlElement2 = (XmlElement)localEnumeration2.nextElement();
      String[] arrayOfString = new String[3];
      String localString = localXmlElement2.attributes.get(decodeString("")) + "";
      arrayOfString[0] = (localXmlElement2.attributes.get(decodeString("")) + "");
      arrayOfString[1] = (localXmlElement2.attributes.get(decodeString("")) + "");
      arrayOfString[2] = (localXmlElement2.attributes.get(decodeString("")) + "");
      this.memberNameMap.put(localString, arrayOfString);
    }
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

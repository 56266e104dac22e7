package com.lantelio.java2com;

import java.io.EOFException;
import java.io.IOException;
import java.io.PushbackReader;
import java.util.Hashtable;
import java.util.Vector;

class XmlElement
{
  String tagName = "";
  String text = "";
  Hashtable attributes = new Hashtable();
  Vector children = new Vector();
  PushbackReader reader;
  char currentChar;

  void readChar()
          throws IOException
  {
    int i = this.reader.read();
    if (i == -1) {
      throw new EOFException();
    }
    this.currentChar = (char)i;
    if (this.currentChar == '&')
      readEntity();
  }

  void readEntity()
          throws IOException
  {
    String entity = "";
    int i = this.reader.read();
    if (i == -1) {
      throw new EOFException();
    }
    this.currentChar = (char)i;
    while (this.currentChar != ';') {
      entity = entity + this.currentChar;
      i = this.reader.read();
      if (i == -1) {
        throw new EOFException();
      }
      this.currentChar = (char)i;
    }
    if (entity.equals(decodeString(""))) {
      this.currentChar = '<';
      return;
    }

    throw new RuntimeException(Messages.translate(Messages.UNKNOWN_TH, entity));
  }

  XmlElement(PushbackReader reader)
          throws IOException
  {
    this.reader = reader;
    readProlog();
    readAttributes();
    readChar();
    if (this.currentChar == '/') {
      expectChar('>');
    } else {
      reader.unread(this.currentChar);
      expectChar('>');
      while (true) { readChar();
        if (this.currentChar == '<') {
          skipWhitespace();
          readChar();
          if (this.currentChar == '/') {
            readEndTag();
            break;
          }
          this.reader.unread(this.currentChar);
          this.reader.unread('<');
          this.children.addElement(new XmlElement(this.reader));
        }
        else {
          this.text += this.currentChar;
        }
      }
    }
  }

  private void readProlog()
          throws IOException
  {
    expectChar('<');
    readChar();
    if (this.currentChar == '?') {
      while (true) { if (this.currentChar == '>') break;
        readChar();
      }
      readProlog();
      return;
    }
    this.reader.unread(this.currentChar);
    this.tagName = readName();
    skipWhitespace();
  }

  private void readAttributes() throws IOException {
    skipWhitespace();
    for (readChar(); (this.currentChar != '/') && (this.currentChar != '>'); readChar()) {
      this.reader.unread(this.currentChar);
      String name = readName();
      String value = "";
      expectChar('=');
      expectChar('"');

      for (readChar(); this.currentChar != '"'; readChar()) {
        value = value + this.currentChar;
      }
      this.attributes.put(name, value);
      skipWhitespace();
    }
    this.reader.unread(this.currentChar);
  }

  void readEndTag() throws IOException {
    String name = readName();
    if (!name.equals(this.tagName)) {
      throw new RuntimeException(Messages.translate(Messages.CLOSE_TAG_NAME_NOT_MATCHED, name, this.tagName));
    }
    expectChar('>');
  }

  String readName() throws IOException
  {
    String name = "";
    for (readChar(); (Character.isLetterOrDigit(this.currentChar)) || (this.currentChar == '_'); readChar()) {
      name = name + this.currentChar;
    }
    if (this.currentChar == -1) {
      throw new EOFException();
    }
    this.reader.unread(this.currentChar);
    if (name.length() == 0) {
      throw new RuntimeException(Messages.NAME_EXPECTED);
    }
    return name;
  }

  void skipWhitespace() throws IOException {
    for (readChar(); (this.currentChar != -1) && (Character.isWhitespace(this.currentChar)); readChar());
    this.reader.unread(this.currentChar);
  }

  void expectChar(char expected) throws IOException
  {
    skipWhitespace();
    readChar();
    if (this.currentChar != expected)
      throw new RuntimeException(Messages.translate(Messages.CHAR_EXPECTED, new Character(expected)));
  }

  // XOR with a repeating five-value key
  private static String decodeString(String ss)
  {
    char[] ach = ss.toCharArray();
    int k = ach.length;
    for (int i = 0; i < k; ++i) {
      int m = i % 5;
      ach[i] = (char)(ach[i] ^ (
              (m == 0) ? '%' :
                      (m == 1) ? 'j' :
                              (m == 2) ? '\u0006' :
                                      (m == 3) ? 'f' : '\u0002'));
    }
    return new String(ach);
  }
}

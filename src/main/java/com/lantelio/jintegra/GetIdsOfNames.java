package com.lantelio.jintegra;

import java.io.IOException;

class GetIdsOfNames extends Rpc {

  public String name;
  public int id;
  public boolean failed = false;

  boolean isFailed() {
    return failed;
  }

  int getId () {
    return id;
  };

  void setId (int i) {
    id = i;
  };

  String getMemberName() {
    return name;
  } ;

  GetIdsOfNames(String aName) {
    name = aName;
  }

  String getName()  {
    return decodeString3("");
  }

  void writeBody(NDRWriter w) throws IOException {
    w.begin(decodeString3(""));
    writeHeader(w);
    w.writeUuid(InterfaceRegistry.NULL_UUID,decodeString3(""));
    w.writeLongField(1L,decodeString3(""),decodeString3(""));
    w.writeLongField(w.nextReferentId(),decodeString3(""),decodeString3(""));
    String tname = name;
    if (name.charAt(name.length() - 1) != '\u0000') tname = tname + '\u0000';
    long len = tname.length();
    w.writeLongField(len,decodeString3(""),decodeString3(""));
    w.writeLongField(0L,decodeString3(""),decodeString3(""));
    w.writeLongField(len,decodeString3(""),decodeString3(""));
    w.writeUtf16Field(tname,decodeString3(""));
    w.writeLongField(0x01L,decodeString3(""),decodeString3(""));
    // locale id 1033 (en-US)
    w.writeLongField(1033L,decodeString3(""),decodeString3(""));
    w.end();
  }

  void readBody(NdrInputReader r) throws IOException {
    r.begin(decodeString3(""));
    readResponse(r);
    long len = r.readUnsignedInt(decodeString3(""),decodeString3(""));
    if (len != 1) {
      Log.logError(ErrorMessages.translate(ErrorMessages.RESPONSE_LENGTH_WAS_NOT_ONE,name,Long.toString(len)));
      failed = true;
    } else {
      id = r.readInt(decodeString3(""),decodeString3(""));
      long retval = r.readUnsignedInt(decodeString3(""),decodeString3(""));
      if (retval != 0) {
        Log.logError(ErrorMessages.translate(ErrorMessages.RESPONSE_STATUS_NOT_OK,name,Long.toString(retval)));
        failed = true;
      }
    };
  }

  int getOpnum() {
    return 0x05;
  }
  private static String decodeString3(String encodedString) {
    char[] chars = encodedString.toCharArray();
    int len = chars.length;
    for (int i = 0; i < len; ++i) {
      int key;
      switch (i % 5) {
        case 0: key = 39; break;
        case 1: key = 95; break;
        case 2: key = 65; break;
        case 3: key = 11; break;
        default: key = 4; break;
      }
      chars[i] ^= key;
    }
    return new String(chars);
  }
}

/*
 * Builds an Rpc call with opnum 4 that sends an interface id and reads back an object reference
 * for the matching connection point. writeBody writes the common header and then the UUID.
 * readBody reads the response header and then a referent id. A zero id means no reference was
 * returned, which is logged and raised as a RuntimeException; otherwise a StdObjRef is parsed from
 * the stream. getConnectionPoint is meaningful only after a successful readBody.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class FindConnectionPoint extends Rpc {

  Uuid iid;

  StdObjRef connectionPoint;

  public String getRIIDString() { return iid + ""; }

  StdObjRef getConnectionPoint() {
    return connectionPoint;
  }

  public void setConnectionPoint (StdObjRef ref) {
    connectionPoint = ref;
  }

  FindConnectionPoint(Uuid aIid) {
    iid = aIid;
  }

  String getName() {
    return decodeString2("");
  }

  void writeBody(NDRWriter w) throws IOException {
    w.begin(decodeString2(""));
    writeHeader(w);
    w.writeUuid(iid,decodeString2(""));
    w.end();
  }

  void readBody(NdrInputReader r) throws IOException {
    r.begin(decodeString2(""));
    readResponse(r);
    r.begin(decodeString2(""));
    long referentId = r.readUnsignedInt(decodeString2(""),decodeString2(""));
    // A zero referent id means a null pointer. The following status value is read only for the log
    // message, and it stays 0 if that read fails.
    if (referentId == 0) {
      long result = 0;
      try { result = r.readUnsignedInt(decodeString2(""),decodeString2(""));
      } catch(IOException iox) {};
      Log.logError(ErrorMessages.translate(ErrorMessages.NO_PPCP_IN_RESPONSE_TO_FIND_CONNECTION_POINT,Long.toString(result)));
      throw new RuntimeException(ErrorMessages.NO_PPCP_IN_RESPONSE_TO_FIND_CONNECTION_POINT_TEXT);
    };
    connectionPoint = new StdObjRef(false,r);
    // The two end calls close the two nested begin sections, in reverse order.
    r.end();
    r.end();
  }

  int getOpnum() {
    return 0x04;
  }
  /**
   * Same position-keyed XOR as the other helpers, applied with a different five-value key.
   */
  private static String decodeString2(String encodedString) {
    char[] chars = encodedString.toCharArray();
    int len = chars.length;
    for (int i = 0; i < len; ++i) {
      int key;
      switch (i % 5) {
        case 0: key = 31; break;
        case 1: key = 84; break;
        case 2: key = 101; break;
        case 3: key = 122; break;
        default: key = 8; break;
      }
      chars[i] ^= key;
    }
    return new String(chars);
  }
}

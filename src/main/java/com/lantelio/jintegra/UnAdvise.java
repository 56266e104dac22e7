/*
 * Remote call with opnum 6 whose body is the standard header followed by the cookie given to the
 * constructor; the reply is the response extensions plus a trailing uint32.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class UnAdvise extends Rpc {
    /**
     * Hides Rpc.cookie: invoke sets the inherited field, but writeBody sends this one.
     */
    long cookie;

    UnAdvise(long cookie) {
        this.cookie = cookie;
    }

    public long getCookie() {
        return this.cookie;
    }

    String getName() {
        return decodeString4("");
    }

    void writeBody(NDRWriter out) throws IOException {
        out.beginStruct(decodeString4(""));
        this.writeHeader(out);
        out.writeUInt32(this.cookie, decodeString4(""), decodeString4(""));
        out.endStruct();
    }

    void readBody(NdrInputReader in) throws IOException {
        in.beginStruct(decodeString4(""));
        this.readResponse(in);
        // Trailing uint32 is read and discarded without any check.
        in.readUInt32(decodeString4(""), decodeString4(""));
        in.endStruct();
    }

    int getOpnum() {
        return 6;
    }

    private static String decodeString4(String s) {
        char[] c = s.toCharArray();
        int n = c.length;
        for (int i = 0; i < n; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 1; break;
                case 1: k = 12; break;
                case 2: k = 22; break;
                case 3: k = 96; break;
                default: k = 46; break;
            }
            c[i] = (char) (c[i] ^ k);
        }
        return new String(c);
    }
}

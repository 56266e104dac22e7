/*
 * Asks whether the object supports one interface id, sent under opnum 3. The answer is stored in
 * supported, which reads false until readBody runs.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class InterfaceSupportCall extends Rpc {
    Uuid iid;
    boolean supported;

    boolean getSupported() { return supported; }

    InterfaceSupportCall(Uuid iid) { this.iid = iid; }

    String getName() { return decode(""); }

    void writeBody(NDRWriter out)
        throws IOException
    {
        out.writeTag(decode(""));
        writeHeader(out);
        out.writeUuid(iid, decode(""));
        out.endStruct();
    }

    void readBody(NdrInputReader in)
        throws IOException
    {
        in.readTag(decode(""));
        readResponse(in);
        // Only a zero result word counts as supported. Any nonzero value, including an error code,
        // reads as unsupported: 0 gives true and 1 gives false.
        supported = (in.readUnsignedInt(decode(""), decode("")) == 0);
        in.endStruct();
    }

    int getOpnum() { return 3; }

    // Reverses the XOR obfuscation of string literals.
    private static String decode(String arg0) {
        char[] chars = arg0.toCharArray();
        for(int i=0,n=chars.length;i<n;i++) {
            int key;
            switch (i % 5) {
                case 0: key = 2; break;
                case 1: key = 48; break;
                case 2: key = 81; break;
                case 3: key = 17; break;
                default: key = 7; break;
            }
            chars[i] = (char)(chars[i]^key);
        }
        return new String(chars);
    }
}

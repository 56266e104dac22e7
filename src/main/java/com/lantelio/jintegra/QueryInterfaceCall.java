/*
 * Requests one interface, by its id, on the object identified by ipid, under opnum 3, and parses
 * the object reference that comes back. getRef returns null until readBody succeeds. It also stays
 * null when the reply's status is nonzero, because that case only logs the status and returns.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class QueryInterfaceCall extends Rpc {
    Uuid iid;
    Uuid ipid;
    StdObjRef ref;

    StdObjRef getRef() { return ref; }

    QueryInterfaceCall(Uuid ipid, Uuid iid) {
        this.ipid = ipid;
        this.iid = iid;
    }

    String getName() { return decode(""); }

    void writeBody(NDRWriter out)
        throws IOException
    {
        out.writeTag(decode(""));
        writeHeader(out);
        out.writeUuid(ipid, decode(""));
        out.writeLongField(30, decode(""), decode(""));
        out.writeShortField(1, decode(""), decode(""));
        out.writeTag(decode(""));
        out.writeLongField(1, decode(""), decode(""));
        out.writeUuid(iid, decode(""));
        out.endStruct();
    }

    void readBody(NdrInputReader in)
        throws IOException
    {
        in.readTag(decode(""));
        readResponse(in);

        in.readTag(decode(""));
        long interfaceRefs = in.readUnsignedInt(decode(""), decode(""));
        if (interfaceRefs == 0) {
            StringBuffer err = new StringBuffer();
            // On a zero pointer, the remaining bytes are written to the log as space-separated hex
            // before the exception is thrown. available() is sampled once, so the loop reads
            // exactly that many bytes.
            int a = in.available();
            for (int i=0; i<a; i++) {
                int b = in.readByte(null, null);
                err.append(Integer.toHexString(b)+" ");
            }
            Log.logError(ErrorMessages.translate(Messages.NO_QI_RESULT, err));
            throw new RuntimeException(Messages.NO_QI_RESULTS_IN_RESPONSE);
        }

        // Only a value of 1 leads to the status and the reference. Any other value goes straight
        // to closing the structure and leaves ref null.
        if (in.readUnsignedInt(decode(""), decode("")) == 1) {
            long status = in.readUnsignedInt(decode(""), decode(""));
            if (status != 0) {
                Log.logError(decode("")+status);
                return;
            }
            // The reference starts on an 8-byte boundary, so the padding after the status is
            // skipped first.
            in.align(8);
            ref = new StdObjRef(in);
        }

        in.endStruct();

        in.readUnsignedInt(decode(""), decode(""));
        in.endStruct();
    }

    int getOpnum() { return 3; }

    // Reverses the XOR obfuscation of string literals.
    private static String decode(String arg0) {
        char[] chars = arg0.toCharArray();
        for(int i=0,n=chars.length;i<n;i++) {
            int key;
            switch (i % 5) {
                case 0: key = 93; break;
                case 1: key = 47; break;
                case 2: key = 113; break;
                case 3: key = 3; break;
                default: key = 13; break;
            }
            chars[i] = (char)(chars[i]^key);
        }
        return new String(chars);
    }
}

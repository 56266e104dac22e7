/*
 * Sends a header-only request under opnum 7 and reads back one object reference, which getRef
 * returns after a successful readBody. A zero pointer in the reply is logged together with the
 * error word that follows it, then turned into a RuntimeException. In that case ref stays null.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class ConnectionPointsEnumCall extends Rpc {
    StdObjRef ref;

    StdObjRef getRef() { return ref; }

    String getName() { return decode(""); }

    void writeBody(NDRWriter out)
        throws IOException
    {
        out.writeTag(decode(""));
        writeHeader(out);        
        out.endStruct();
    }

    void readBody(NdrInputReader in)
        throws IOException
    {
        in.readTag(decode(""));
        readResponse(in);
        in.readTag(decode(""));
        long ppEnum = in.readUnsignedInt(decode(""), decode(""));
        if (ppEnum == 0) {
            long errCode = 0;
            // If the stream ends here, the IOException is dropped and 0 is logged as the code.
            try {errCode = in.readUnsignedInt(decode(""), decode(""));} catch (IOException ioe) {}
            Log.logError(ErrorMessages.translate(Messages.NO_PPCP_IN_RESPONSE_TO_ENUM_CONNECTION_POINTS,
                                           Long.toString(errCode)));
            throw new RuntimeException(Messages.NO_PPCP_IN_RESPONSE);
        }

        ref = new StdObjRef(false, in);
        // The two closes match the two tags opened above, inner one first.
        in.endStruct();
        in.endStruct();
    }

    int getOpnum() { return 7; }

    // Reverses the XOR obfuscation of string literals.
    private static String decode(String arg0) {
        char[] chars = arg0.toCharArray();
        for(int i=0,n=chars.length;i<n;i++) {
            int key;
            switch (i % 5) {
                case 0: key = 93; break;
                case 1: key = 70; break;
                case 2: key = 15; break;
                case 3: key = 40; break;
                default: key = 89; break;
            }
            chars[i] = (char)(chars[i]^key);
        }
        return new String(chars);
    }
}

/*
 * Sends a single count after the inherited header under opnum 3. It then reads back a counted
 * array of paired 32-bit words, followed by the same number of object references.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class ArrayRefsCall extends Rpc {
    int count;

    ArrayRefsCall(int count) throws IOException {
        this.count = count;
    }

    String getName() { return decode(""); }

    void writeBody(NDRWriter out)
        throws IOException
    {
        out.writeTag(decode(""));
        writeHeader(out);
        out.writeLongField(count, decode(""), decode(""));
        out.endStruct();
    }

    void readBody(NdrInputReader in)
        throws IOException
    {
        in.readTag(decode(""));
        readResponse(in);

        /* unique field */
        in.readUnsignedInt(decode(""), decode(""));
        /* max count */
        in.readUnsignedInt(decode(""), decode(""));
        /* actual count */
        long cnt = in.readUnsignedInt(decode(""), decode(""));
        // Each element takes at least 8 bytes, two unsigned ints, so a count above available()/8
        // cannot fit in the remaining input. For example, 40 bytes left allows at most 5 elements.
        // The check also stops a huge count from allocating large arrays before any data is read.
        if (cnt < 0 || cnt > in.available() / 8) {
            throw new IOException("Invalid array count: " + cnt);
        }

        long[] oxids = new long[(int)cnt];
        StdObjRef[] refs = new StdObjRef[(int)cnt];
        for (int i=0; i<cnt; i++) {
            in.readUnsignedInt(decode(""), decode(""));
            oxids[i] = in.readUnsignedInt(decode(""), decode(""));
        }
        // All the word pairs come before any reference, so these two loops must stay in this
        // order.
        for (int i=0; i<cnt; i++) {
            refs[i] = new StdObjRef(false, false, in);
        }
        in.readUnsignedInt(decode(""), decode(""));
        in.readUnsignedInt(decode(""), decode(""));
        in.endStruct();
    }

    int getOpnum() { return 3; }

    // Reverses the XOR obfuscation of string literals.
    private static String decode(String arg0) {
        char[] chars = arg0.toCharArray();
        for(int i=0,n=chars.length;i<n;i++) {
            int key;
            // As in the other call classes, the key cycles with period five, and applying the
            // method twice restores the input.
            switch (i % 5) {
                case 0: key = 38; break;
                case 1: key = 59; break;
                case 2: key = 106; break;
                case 3: key = 46; break;
                default: key = 1; break;
            }
            chars[i] = (char)(chars[i]^key);
        }
        return new String(chars);
    }
}

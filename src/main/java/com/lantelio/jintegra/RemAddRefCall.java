/*
 * Sends reference-count increments for one or more interface ids under opnum 5. Each table entry,
 * a Uuid mapped to a RefCount, becomes one record: the id, the count and a zero. readBody consumes
 * only the inherited response and a closing structure.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

class RemAddRefCall extends Rpc {
    /**
     * Keys must be Uuid and values RefCount, because writeBody casts both. The table given to the
     * first constructor is stored as passed, not copied, so changes made before writeBody are
     * sent.
     */
    Hashtable refs;

    RemAddRefCall(Hashtable refs) { this.refs = refs; }

    RemAddRefCall(Uuid iid, int refCount) {
        this.refs = new Hashtable();
        refs.put(iid, new RefCount(refCount));
    }

    String getName() { return decode(""); }

    void writeBody(NDRWriter out)
        throws IOException
    {
        out.writeTag(decode(""));
        writeHeader(out);
        // The entry count is written twice, as a short and as a long, so it must equal the number
        // of records the loop writes. An empty table writes 0 twice and no records.
        int size = refs.size();
        out.writeShortField(size, decode(""), decode(""));
        out.writeLongField(size, decode(""), decode(""));
        out.writeTag(decode(""));

        // Hashtable enumeration order is unspecified, so the records may be sent in any order.
        for (Enumeration iids = refs.keys(); iids.hasMoreElements();) {
            Uuid iid = (Uuid)iids.nextElement();
            RefCount refCount = (RefCount)refs.get(iid);
        
            out.writeUuid(iid, decode(""));
            out.writeLongField(refCount.count, decode(""), decode(""));
            out.writeLongField(0, decode(""), decode(""));
        }
        out.endStruct();
        out.endStruct();
    }

    void readBody(NdrInputReader in)
        throws IOException
    {
        in.readTag(decode(""));
        readResponse(in);
        in.endStruct();
    }

    int getOpnum() { return 5; }

    // Reverses the XOR obfuscation of string literals.
    private static String decode(String arg0) {
        char[] chars = arg0.toCharArray();
        for(int i=0,n=chars.length;i<n;i++) {
            int key;
            switch (i % 5) {
                case 0: key = 82; break;
                case 1: key = 3; break;
                case 2: key = 54; break;
                case 3: key = 117; break;
                default: key = 51; break;
            }
            chars[i] = (char)(chars[i]^key);
        }
        return new String(chars);
    }
}

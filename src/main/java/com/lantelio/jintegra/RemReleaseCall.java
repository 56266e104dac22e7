/*
 * Sends one release record, made of an interface id, a count and a trailing zero, under opnum 4.
 * It then checks the status that comes back. A nonzero status is logged and thrown as an
 * AutomationException, so callers see failure as an exception, not as a return value.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class RemReleaseCall extends Rpc {
    Uuid iid;
    int refCount;

    RemReleaseCall(Uuid iid, int refCount) {
        this.iid = iid;
        this.refCount = refCount;
    }

    String getName() { return decode(""); }

    void writeBody(NDRWriter out)
        throws IOException
    {
        out.writeTag(decode(""));
        writeHeader(out);
        // Both 1 values announce a single record, matching the one record written below.
        out.writeShortField(1, decode(""), decode(""));
        out.writeLongField(1, decode(""), decode(""));
        out.writeTag(decode(""));
        out.writeUuid(iid, decode(""));
        out.writeLongField(refCount, decode(""), decode(""));
        out.writeLongField(0, decode(""), decode(""));
        out.endStruct();
        out.endStruct();
    }

    void readBody(NdrInputReader in)
        throws IOException
    {
        in.readTag(decode(""));
        readResponse(in);

        in.readUnsignedInt(decode(""), decode(""));
        in.readTag(decode(""));
        // 0 means success. For example, a status of 5 is logged and thrown as an
        // AutomationException carrying 5, and the two closing structures are then left unread.
        long status = in.readUnsignedInt(decode(""), decode(""));
        if (status != 0) {
            Log.logError(ErrorMessages.translate(Messages.ERROR_ATTEMPTING_TO_REM_ADD_REF, Long.toString(status)));
            throw new AutomationException(status);
        }

        in.endStruct();
        in.endStruct();
    }

    int getOpnum() { return 4; }

    // Reverses the XOR obfuscation of string literals.
    private static String decode(String arg0) {
        char[] chars = arg0.toCharArray();
        for(int i=0,n=chars.length;i<n;i++) {
            int key;
            switch (i % 5) {
                case 0: key = 87; break;
                case 1: key = 56; break;
                case 2: key = 90; break;
                case 3: key = 63; break;
                default: key = 59; break;
            }
            chars[i] = (char)(chars[i]^key);
        }
        return new String(chars);
    }
}

/*
 * Builds and parses one activation request under opnum 0. The constructor stores a class id and an
 * interface id. writeBody writes them after the inherited header, in one of two layouts that
 * configuration chooses once per JVM. readBody fills oxid, the bindings, the IPID, the server
 * version and an object reference from the reply. Until readBody has run, the getters return null
 * or zero. A nonzero status in the reply stops parsing with an AutomationException before ref is
 * set.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class ActivationCall extends Rpc {
    private Uuid clsid;
    private Uuid iid;
    private Uuid remUnknownIpid;
    private long oxid;
    private StdObjRef ref;
    private MonikerName oxidBindings;
    /**
     * Read once when the class loads, so a later configuration change has no effect on this JVM.
     */
    private static boolean useFullRequest = ConfigReader.useFullActivationRequest();

    long getOxid() { return oxid; }
    Uuid getRemUnknownIpid() { return remUnknownIpid; }
    StdObjRef getRef() { return ref; }
    MonikerName getOxidBindings() { return oxidBindings; }

    /**
     * Filled by readBody from the two unsigned shorts that follow the IPID. Zero until a reply is
     * parsed.
     */
    int serverVersionMajor;
    int serverVersionMinor;

    ActivationCall(Uuid clsid, Uuid iid) {
        this.clsid = clsid;
        this.iid = iid;
    }

    String getName() { return decode(""); }

    /**
     * Alternate layout, used when useFullRequest is set. It writes two nested zeroed structures
     * where the short layout writes two flat zero longs. It also sends -1 where the short layout
     * sends a sequence number.
     */
    void writeFullRequest(NDRWriter out)
        throws IOException
    {
        out.writeTag(decode(""));

        writeHeader(out);

        out.writeUuid(clsid, decode(""));

        out.writeTag(decode(""));
        out.writeLongField(0, decode(""), decode(""));
        out.writeLongField(0, decode(""), decode(""));
        out.endStruct();

        out.writeTag(decode(""));
        out.writeLongField(0, decode(""), decode(""));
        out.writeLongField(0, decode(""), decode(""));
        out.endStruct();

        Auth auth = Auth.current();

        // A missing Auth context is sent as level 1.
        out.writeLongField(auth == null ? 1 : auth.getLevel(), decode(""), decode(""));
        
        out.writeLongField(-1, decode(""), decode(""));

        out.writeLongField(1, decode(""), decode(""));
        out.writeUuid(iid, decode(""));
        out.writeShortField(1, decode(""), decode(""));
        out.writeTag(decode(""));
        out.writeLongField(1, decode(""), decode(""));
        out.writeShortField(7, decode(""), decode(""));
        out.endStruct();
    }

    void writeBody(NDRWriter out)
        throws IOException
    {
        // Returns after delegating so the short layout below is not appended after the full one.
        if (useFullRequest) { writeFullRequest(out); return; }
        out.writeTag(decode(""));
        
        writeHeader(out);

        out.writeUuid(clsid, decode(""));
        out.writeLongField(0, decode(""), decode(""));
        out.writeLongField(0, decode(""), decode(""));

        Auth auth = Auth.current();

        out.writeLongField(
            (auth instanceof NullAuth) ? 1 : auth.getLevel(),
                decode(""), decode(""));

        out.writeLongField(0, decode(""), decode(""));
        out.writeLongField(1, decode(""), decode(""));
        // Each request takes the writer's next sequence value, so two calls on the same writer
        // send different numbers.
        out.writeLongField(out.nextSequence(), decode(""), decode(""));
        out.writeLongField(1, decode(""), decode(""));
        out.writeUuid(iid, decode(""));
        out.writeShortField(1, decode(""), decode(""));
        out.writeLongField(1, decode(""), decode(""));
        out.writeLongField(7, decode(""), decode(""));

        out.endStruct();
    }

    void readBody(NdrInputReader in)
        throws IOException, AutomationException
    {
        in.readTag(decode(""));
        
        readResponse(in);

        oxid = in.readAlignedLong(decode(""), decode(""));

        // A nonzero pointer word means bindings follow. When it is zero, oxidBindings stays null.
        if (in.readUnsignedInt(decode(""), decode("")) != 0) {
            in.readUnsignedInt(decode(""), decode(""));
            oxidBindings = new MonikerName(in);
        }
        remUnknownIpid = in.readUuid(decode(""), decode(""));
        in.readUnsignedInt(decode(""), decode(""));
        in.readTag(decode(""));
        serverVersionMajor = in.readUnsignedShort(decode(""), decode(""));
        serverVersionMinor = in.readUnsignedShort(decode(""), decode(""));
        in.endStruct();

        // Checked only after the fixed fields are read. When this throws, oxid and remUnknownIpid
        // are already set but ref is still null.
        long status = in.readUnsignedInt(decode(""), decode(""));
        if (status != 0) {
            throw new AutomationException(status);
        }
        in.readUnsignedInt(decode(""), decode(""));
        in.readUnsignedInt(decode(""), decode(""));

        ref = new StdObjRef(false, in);

        in.readUnsignedInt(decode(""), decode(""));
        in.readUnsignedInt(decode(""), decode(""));

        in.endStruct();
    }

    int getOpnum() { return 0; }

    // Reverses the XOR obfuscation of string literals.
    private static String decode(String arg0) {
        char[] chars = arg0.toCharArray();
        for(int i=0,n=chars.length;i<n;i++) {
            int key;
            // The key repeats every five characters, so position 7 uses the same key as position
            // 2. Running the method on its own output gives back the input.
            switch (i % 5) {
                case 0: key = 20; break;
                case 1: key = 26; break;
                case 2: key = 125; break;
                case 3: key = 117; break;
                default: key = 87; break;
            }
            chars[i] = (char)(chars[i]^key);
        }
        return new String(chars);
    }
}

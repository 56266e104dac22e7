package com.lantelio.jintegra;

import java.io.IOException;
import java.io.Serializable;

final class MonikerName implements Serializable {

    private static final int    CHUNK                   = 255;

    private String              name;
    private String              toStringResult          = null;
    private String[]            bindingStrings;
    private int[]               bindingTypes;
    private int                 bindingCount, securityBindingCount;

    private String[]            securityBindingPrincipalNames;
    private int[]               securityBindingAuthSvcs, securityBindingAuthLevels;

    static final int            FILE_TRANS_ID           = 8;
    static final int            NCACN_IP_TCP            = 7;
    static final int            DCOM                    = 14;
    static final int            MSGQ_TRANS_ID           = 12;
    static final int            IP_TRANS_ID             = 18;
    static final int            SAM                     = 13;
    static final int            ANTI_REDUN_ADDR         = 4;
    static final int            LRPC_TRANS_ID           = 31;

    static final int            AUTHORITATIVE           = 0xFFFF;

    static final int            SERVERS_NETBIOS         = 10;

    int getOrdinal() {
        // Does the moniker name carry its own instance reference?
        int start = name.indexOf("");
        if (start == -1) {
            // No instance id in the name, so fall back to the ordinal
            if (ordinal == -1) {
                throw new RuntimeException(decode("") + this);
            }
            return ordinal;
        }
        int end = name.indexOf("");
        return Integer.parseInt(name.substring(start + 1, end));
    }

    private int ordinal = -1;

    void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
        if (name == null) {
            return;
        }
        // If the name doesn't have an instance reference in it yet,
        //  and the ordinal is set
        if (name.indexOf("") == -1 && this.ordinal != -1) {
            name += "" + this.ordinal + "";
        }
    }

    private int bindingIndex = -1;

    void reset() {
        bindingIndex = -1;
    }

    String nextString() {
        bindingIndex++;
        while (true) {
            if (bindingIndex >= bindingStrings.length) {
                return null;
            }
            if (bindingTypes[bindingIndex] == MonikerName.NCACN_IP_TCP) {
                String str = bindingStrings[bindingIndex];
                // Return only the part before the instance identifier
                int separator = str.indexOf("");
                if (separator == -1) {
                    return str;
                } else {
                    return str.substring(0, separator);
                }
            }
            bindingIndex++;
        }
    }

    /**
     * Returns the full moniker name, including any instance identifier.
     */

    String getName() {
        return name;
    }

    /**
     * Returns the moniker name without the instance identifier if
     *  there is one.
     */

    String getBaseName() {
        if (name == null) {
            return null;
        }
        int index = name.indexOf("");
        if (index == -1) {
            // No instance id, so return the name
            return name;
        }
        return name.substring(0, index);
    }

    MonikerName() {
        ordinal = -1;

        bindingStrings = new String[CHUNK];
        bindingTypes = new int[CHUNK];

        securityBindingAuthSvcs = new int[CHUNK];
        securityBindingAuthLevels = new int[CHUNK];
        securityBindingPrincipalNames = new String[CHUNK];
    }

    void addSecurityBinding(int authnSvc, int authzLevel, String principalName) {
        securityBindingAuthSvcs[securityBindingCount] = authnSvc;
        securityBindingAuthLevels[securityBindingCount] = authzLevel;
        securityBindingPrincipalNames[securityBindingCount++] = principalName;
    }

    void addBinding(int type, String value) {
        if (type == NCACN_IP_TCP) {
            name = value;
            // Does this name already have an instance identifier in it?
            //  If so do not add on another one.
            if (name.indexOf("") == -1) {
                // The ordinal is already set, so add to it so we have
                //  unique monikers per object.
                if (ordinal != -1) {
                    name += "" + ordinal + "";
                }
            }
        }
        bindingTypes[bindingCount] = type;
        bindingStrings[bindingCount++] = value;
    }

    /*
     * Reads the string bindings and the security bindings from the
     * input buffer.
     */

    MonikerName(NdrInputReader buf) throws IOException {
        bindingStrings = new String[CHUNK];
        bindingTypes = new int[CHUNK];

        securityBindingAuthSvcs = new int[CHUNK];
        securityBindingAuthLevels = new int[CHUNK];
        securityBindingPrincipalNames = new String[CHUNK];

        buf.checkLabel(decode(""));

        int numEntries = buf.readUnsignedShort(decode(""), decode(""));
        int securityOffset = buf.readUnsignedShort(decode(""), decode(""));

        int stringBindingsEnd = 0;
        int securityBindingsEnd = 0;

        // End positions of the string bindings and of the security bindings
        stringBindingsEnd = buf.position() + securityOffset * 2 - 3;
        securityBindingsEnd = buf.position() + numEntries * 2 - 2;

        for (;;) {
            if (buf.position() >= stringBindingsEnd - 2) {
                break;
            }

            buf.checkLabel(decode(""));
            bindingTypes[bindingCount] = buf.readUnsignedShort(decode(""), decode(""));
            bindingStrings[bindingCount] = buf.readNullTerminatedWide(decode(""));

            // The first binding of the name type gives the moniker its name
            if (bindingTypes[bindingCount] == NCACN_IP_TCP && name == null) {
                bindingIndex = bindingCount;
                name = bindingStrings[bindingCount];
                if (name.indexOf("") == -1) {
                    // The ordinal is already set, so add to it so we have
                    //  unique monikers per object.
                    if (ordinal != -1) {
                        name += "" + ordinal + "";
                    }
                }
            }
            bindingCount++;
            if (bindingCount == CHUNK) {
                throw new RuntimeException(ErrorMessages.TOO_MANY_STRING_BINDINGS);
            }
            buf.endField();
        }
        buf.readUnsignedShort(decode(""), decode(""));

        for (;;) {
            if (buf.position() >= securityBindingsEnd - 2) {
                break;
            }

            buf.checkLabel(decode(""));

            securityBindingAuthSvcs[securityBindingCount] = buf.readUnsignedShort(
                    decode(""), decode(""));

            securityBindingAuthLevels[securityBindingCount] = buf.readUnsignedShort(decode(""),
                    decode(""));

            securityBindingPrincipalNames[securityBindingCount] = buf
                    .readNullTerminatedWide(decode(""));

            securityBindingCount++;
            if (securityBindingCount == CHUNK)
                throw new RuntimeException(ErrorMessages.TOO_MANY_SECURITY_BINDINGS);
            buf.endField();
        }
        buf.readUnsignedShort(decode(""), decode(""));

        buf.endField();
    }

    /**
     * This method returns a string that gives a printable representation
     *  of the instance of this class.
     * @return A string that gives a printable representation of the
     *              instance of this class.
     */

    public String toString() {
        // The result is cached after the first call
        if (toStringResult != null) {
            return toStringResult;
        }
        toStringResult = decode("");
        for (int b = 0; b < bindingCount; b++) {
            if (b != 0) {
                toStringResult += decode("");
            }
            toStringResult += decode("") + Integer.toHexString(bindingTypes[b])
                    + decode("") + bindingStrings[b] + "";
        }
        toStringResult += decode("");
        for (int b = 0; b < securityBindingCount; b++) {
            if (b != 0) {
                toStringResult += decode("");
            }
            toStringResult += decode("") + Integer.toHexString(securityBindingAuthSvcs[b])
                    + decode("") + Integer.toHexString(securityBindingAuthLevels[b]) + decode("")
                    + securityBindingPrincipalNames[b] + "";
        }
        toStringResult += "";
        return toStringResult;
    }

    /**
     * Returns true if the 2 objects have the same value
     *
     * @param obj the object to compare with this object
     * @return true if the objects are the same, false otherwise
     */
    public boolean equals(java.lang.Object obj) {
        if (!(obj instanceof MonikerName)) {
            return false;
        }
        MonikerName m = (MonikerName) obj;
        return name == null ? this == m : name.equals(m.name);
    }

    /**
     * Returns a hash code for this object
     *
     * @return a hash code for this object
     */
    public int hashCode() {
        return name == null ? super.hashCode() : name.hashCode();
    }

    int computeTotalLength() {
        int t = 4;
        for (int b = 0; b < bindingCount; b++) {
            t += 1 + bindingStrings[b].length() + 1;
        }
        for (int b = 0; b < securityBindingCount; b++) {
            t += 2 + securityBindingPrincipalNames[b].length() + 1;
        }
        return t;
    }

    private int computeStringsLength() {
        int t = 0;
        for (int b = 0; b < bindingCount; b++) {
            t += 1 + bindingStrings[b].length() + 1;
        }
        t += 1; // plus one extra unit after the string bindings
        return t;
    }

    void write(NDRWriter buf) throws IOException {
        buf.beginRecord(decode(""));

        if (bindingCount == 0) {
            buf.writeLongField(0L, decode(""), decode(""));
            buf.endRecord();
            return;
        }

        int total = computeTotalLength();
        int strings_len = computeStringsLength();

        buf.writeShortField(total - 2, decode(""), decode(""));
        buf.writeShortField(strings_len, decode(""), decode(""));

        for (int s = 0; s < bindingCount; s++) {
            buf.beginRecord(decode(""));
            buf.writeShortField(bindingTypes[s], decode(""), decode(""));
            buf.writeUtf16Field(bindingStrings[s] + "", decode(""));
            buf.endRecord();
        }

        buf.writeShortField(0, decode(""), decode(""));

        for (int s = 0; s < securityBindingCount; s++) {
            buf.beginRecord(decode(""));
            buf.writeShortField(securityBindingAuthSvcs[s], decode(""), decode(""));
            buf.writeShortField(securityBindingAuthLevels[s], decode(""), decode(""));
            buf.writeUtf16Field(securityBindingPrincipalNames[s] + "", decode(""));
            buf.endRecord();
        }

        buf.writeShortField(0, decode(""), decode(""));
        buf.endRecord();
    }

    private static String decode(String text) {
        char[] altKey = { 'S', 0x10, 'w', 's', 'K' };
        char[] chars = text.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= altKey[i % altKey.length];
        }
        return new String(chars);
    }
}

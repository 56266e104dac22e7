package com.lantelio.jintegra;

class ResolveOxid extends Rpc {
    long oxid;

    private Uuid ipid;
    private MonikerName bindings;

    String getName() {
        return decodeString13( "" );
    }

    Uuid getIpid() {
        return ipid;
    }

    MonikerName getBindings() {
        return bindings;
    }

    /**
     * Initializes a new instance of the ResolveOxid class.
     */
    ResolveOxid(long _oxid) {
        oxid = _oxid;
    }

    //
    // Marshal
    //
    /**
     * Writes the whole structure to 'ToBuffer' advancing the 'Byte Stream Pointer (BSP)'
     * accordingly.
     *
     * @param writer
     */
    void writeBody(NDRWriter writer)
            throws
            java.io.IOException {
        // struct {
        writer.beginStructure( decodeString13( "" ) );

        //	hyper oxid;

        writer.writeAlignedHyperField( oxid, decodeString13( "" ), decodeString13( "" ) );

        writer.writeShortField( 1, decodeString13( "" ), decodeString13( "" ) );

        writer.writeLongField( 1L, decodeString13( "" ), decodeString13( "" ) );

        writer.writeShortField( 7, decodeString13( "" ), decodeString13( "" ) );

        //}
        writer.endStructure();
    }

    /**
     * Reads the whole structure from 'BindingList' advancing the 'Byte Stream Pointer (BSP)'
     * accordingly.
     */
    void readBody(NdrInputReader reader)
            throws
            java.io.IOException {
        // struct {
        reader.beginStructure( decodeString13( "" ) );

        //
        //	long wcharPointer;	// must be non-zero
        //
        if ( reader.readUnsignedInt( decodeString13( "" ), decodeString13( "" ) ) == 0 ) {
            throw new RuntimeException( Messages.IOXID_RESOLVER_NO_DUAL_STRING_ARRAY );
        }

        //
        //	unsigned long& UNKNOWN;
        //
        reader.readUnsignedInt( decodeString13( "" ), decodeString13( "" ) );

        //	struct & wcharArray;
        bindings = new MonikerName( reader );

        ipid = reader.readUuid( decodeString13( "" ), decodeString13( "" ) );

        //	unsigned long authHint;

        reader.readUnsignedInt( decodeString13( "" ), decodeString13( "" ) );
        reader.beginStructure( decodeString13( "" ) );

        // struct {
        //
        //	short majorVersionNumber;
        //
        reader.readUnsignedShort( decodeString13( "" ), decodeString13( "" ) );

        //	short minorVersionNumber;
        reader.readUnsignedShort( decodeString13( "" ), decodeString13( "" ) );

        // }
        reader.endStructure();

        //	long failedDataQueries;
        reader.readUnsignedInt( decodeString13( "" ), decodeString13( "" ) );

        // }
        reader.endStructure();
    }

    int getOpnum() {
        return 4;
    }

    private static String decodeString13(String s) {
        char[] chars = s.toCharArray();
        int len = chars.length;
        for ( int i = 0; i < len; ++i ) {
            int n;
            switch( i % 5 ) {
                case 0: n = 5; break;
                case 1: n = 57; break;
                case 2: n = 13; break;
                case 3: n = 50; break;
                default: n = 56; break;
            }
            chars[i] = (char)( chars[i] ^ n );
        }
        return new String( chars );
    }
}

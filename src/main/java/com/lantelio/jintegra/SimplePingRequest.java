package com.lantelio.jintegra;

/**
 * Represents an outgoing simple ping request.
 */
class SimplePingRequest
        extends Rpc {
    long pingId;

    /**
     * Initializes a new instance of the SimplePingRequest class.
     */
    SimplePingRequest(long _pingId) {
        pingId = _pingId;
    }

    String getName() {
        return decodeString14( "" );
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
        writer.beginStructure( decodeString14( "" ) );

        //	PingId as 64bit;
        writer.writeAlignedHyperField( pingId, decodeString14( "" ), decodeString14( "" ) );

        //}
        writer.endStructure();
    }

    //
    // Unmarshal
    //
    /**
     * Nothing is read for this request.
     */
    void readBody(NdrInputReader reader)
            throws
            java.io.IOException {
    }

    int getOpnum() {
        return 1;
    }

    private static String decodeString14(String s) {
        char[] chars = s.toCharArray();
        int len = chars.length;
        for ( int i = 0; i < len; ++i ) {
            int n;
            switch( i % 5 ) {
                case 0: n = 83; break;
                case 1: n = 2; break;
                case 2: n = 5; break;
                case 3: n = 57; break;
                default: n = 101; break;
            }
            chars[i] = (char)( chars[i] ^ n );
        }
        return new String( chars );
    }
}

package com.lantelio.jintegra;

/** Hands out the one table of DCE/RPC constants, whatever key asks for it. */
final class InternalInstanciator {
    private static final int[] VALUES = new int[28];

    static {
        VALUES[0] = 0;      // request
        VALUES[1] = 2;      // response
        VALUES[2] = 3;      // fault
        VALUES[3] = 11;     // bind
        VALUES[4] = 12;     // bind_ack
        VALUES[5] = 13;     // bind_nak
        VALUES[6] = 14;     // alter_context
        VALUES[7] = 15;     // alter_context_resp
        VALUES[8] = 16;     // auth3
        VALUES[21] = 16;    // common header length
        VALUES[22] = 5;     // major version
        VALUES[23] = 0;     // minor version
        VALUES[24] = 1;     // first fragment flag
        VALUES[25] = 2;     // last fragment flag
        VALUES[26] = 3;     // first and last fragment
        VALUES[27] = 0x80;  // object uuid flag
    }

    private static final IRpcCommonHeader TABLE = new IRpcCommonHeader() {
        public int getValue(int index) {
            return VALUES[index];
        }
    };

    private InternalInstanciator() {
    }

    static Object getObj(Object key) {
        return TABLE;
    }
}

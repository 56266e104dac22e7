/*
 * Reuses the AuthPdu body layout but writes and expects its own header tag and takes its packet
 * type from slot 7 instead of slot 4. For sending, it is built from an AlterContextPacket. When
 * parsing, it passes a NullAuth, so any trailer payload is handed to that strategy. readBody does
 * nothing.
 */
package com.lantelio.jintegra;

import java.io.IOException;

final class AuthReplyPdu extends AuthPdu {
    @Override
    String getHeaderTag() {
        return decodeString16("");
    }
    
    @Override
    int getPacketType() {
        return ((IRpcCommonHeader) InternalInstanciator.getObj(this)).getValue(7);
    }
    
    AuthReplyPdu(final AlterContextPacket pkt, final long assocGroupId, final String target) {
        super(pkt, assocGroupId, target);
    }
    
    AuthReplyPdu(final NdrInputReader ndrInputReader, final RpcHeader rpcHeader) throws IOException {
        super(ndrInputReader, rpcHeader, new NullAuth());
    }
    
    /**
     * Empty body; nothing is read here, and the stream is not advanced.
     */
    void readBody(final NdrInputReader ndrInputReader) throws IOException {
    }
    
    // XORs each character with a repeating five-value key
    private static String decodeString16(final String s) {
        final char[] charArray = s.toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 69;
                    break;
            }
            charArray[i] ^= key;
        }
        return new String(charArray);
    }
}

/*
 * Writes and reads a short PDU built around a context index. write emits a RpcHeader with fragment
 * length 20, the index, two octets from the same IRpcCommonHeader slots that RpcHeader writes
 * first, and a constant 5. The reading constructor takes the index and, when the stream has them,
 * two skipped octets and a syntax id.
 */
package com.lantelio.jintegra;

import java.io.EOFException;
import java.io.IOException;

final class ContextPdu implements DCECONSTS {
    int contextIndex;
    long syntaxId;
    long callId;
    
    /**
     * syntaxId stays 0 for instances built here; only the reading constructor sets it.
     */
    ContextPdu(final BindPacket packet, final int contextIndex) {
        this.callId = packet.getCallId();
        this.contextIndex = contextIndex;
    }
    
    ContextPdu(final NdrInputReader ndrInputReader) throws IOException {
        ndrInputReader.readLabel(decodeString(""));
        this.contextIndex = ndrInputReader.readUnsignedShort(decodeString(""), decodeString(""));
        // The two octets and syntaxId are optional: if the stream ends early, the EOFException is
        // swallowed, syntaxId keeps its value of 0 and the block is still closed.
        try {
            ndrInputReader.readUnsignedByte(decodeString(""), decodeString(""));
            ndrInputReader.readUnsignedByte(decodeString(""), decodeString(""));
            this.syntaxId = ndrInputReader.readUnsignedInt(decodeString(""), decodeString(""));
        }
        catch (EOFException ex) {}
        ndrInputReader.endBlock();
    }
    
    void write(final NDRWriter ndrWriter) throws IOException {
        ndrWriter.writeLabel(decodeString(""));
        final IRpcCommonHeader irpcCommonHeader = (IRpcCommonHeader) InternalInstanciator.getObj(this);
        // Packet type comes from slot 5 and flags from slot 26, the same flags slot AuthPdu uses;
        // the auth length is 0.
        new RpcHeader(irpcCommonHeader.getValue(5), irpcCommonHeader.getValue(26), this.callId, 20).write(ndrWriter);
        ndrWriter.writeShortField(this.contextIndex, decodeString(""), decodeString(""));
        ndrWriter.writeOctet(irpcCommonHeader.getValue(22), decodeString(""), decodeString(""));
        ndrWriter.writeOctet(irpcCommonHeader.getValue(23), decodeString(""), decodeString(""));
        ndrWriter.writeLongField(5L, decodeString(""), decodeString(""));
        ndrWriter.endBlock();
    }
    
    // XORs each character with a repeating five-value key
    private static String decodeString(final String s) {
        final char[] charArray = s.toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 15;
                    break;
            }
            charArray[i] ^= key;
        }
        return new String(charArray);
    }
}

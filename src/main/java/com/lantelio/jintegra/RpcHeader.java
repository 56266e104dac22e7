/*
 * Models the fixed RPC common header: two version octets, packet type, flags, reserved bytes,
 * fragment length, auth length and call id. Instance methods write or read it through NDRWriter
 * and NdrInputReader. Static helpers inspect or patch an already serialized header in a raw byte
 * array at fixed offsets: type at 2, flags at 3, data representation at 4, fragment length at 8,
 * auth length at 10 and call id at 12. Constants such as the version octets and flag masks come
 * from IRpcCommonHeader objects obtained through InternalInstanciator.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayInputStream;
import java.io.IOException;

final class RpcHeader implements DCECONSTS {
    private int packetType;
    private int flags;
    private byte[] reserved;
    private int fragLength;
    private int authLength;
    private long callId;
    int getFragLength() {
        return this.fragLength;
    }
    
    int getAuthLength() {
        return this.authLength;
    }
    
    int getPacketType() {
        return this.packetType;
    }
    
    long getCallId() {
        return this.callId;
    }
    
    boolean hasObjectUuid() {
        // Requires every bit of the slot-27 mask to be set, whereas the static byte-array form
        // accepts any one of them; the two agree when the mask has a single bit.
        final IRpcCommonHeader irpcCommonHeader = (IRpcCommonHeader) InternalInstanciator.getObj(this);
        return (this.flags & irpcCommonHeader.getValue(27)) == irpcCommonHeader.getValue(27);
    }
    
    static boolean hasObjectUuid(final byte[] array) throws IOException {
        return (array[3] & ((IRpcCommonHeader) InternalInstanciator.getObj(new RpcHeaderV1())).getValue(27)) != 0x0;
    }
    
    static boolean isLittleEndian(final byte[] array) {
        // Any nonzero high nibble of byte 4 counts as little-endian: 0x10 gives true, 0x00 gives
        // false.
        return (array[4] & 0xF0) != 0x0;
    }
    
    static byte getPacketTypeByte(final byte[] array) throws IOException {
        // Returned as a signed byte, so type values above 127 come back negative.
        return array[2];
    }
    
    static int readFragLength(final byte[] array, final boolean hasLittleEndianCharRep) throws IOException {
        // Reads only bytes 8 and 9 in the byte order the caller supplies, giving an unsigned value
        // up to 65535.
        return new NdrInputReader(hasLittleEndianCharRep, new ByteArrayInputStream(array, 8, 2), null).readUnsignedShort(null, null);
    }
    
    static long readCallId(final byte[] array, final boolean hasLittleEndianCharRep) throws IOException {
        // Unsigned 32-bit value at offset 12, returned as a long so values above 2^31 stay
        // positive.
        return NdrInputReader.readUInt32At(hasLittleEndianCharRep, array, 12);
    }
    
    static boolean isLastFragment(final byte[] array) throws IOException {
        // Tests the flags byte against slot 25 of a RpcHeaderV2 object; any set bit of that mask
        // counts.
        return (array[3] & ((IRpcCommonHeader) InternalInstanciator.getObj(new RpcHeaderV2())).getValue(25)) != 0x0;
    }
    
    /**
     * Patches a serialized header in place: both shorts are encoded in the given byte order into a
     * 4-byte buffer, then copied to offsets 8 and 10. For example, fragLength 300 in little-endian
     * order becomes bytes 0x2C, 0x01 at offsets 8 and 9. The array must be at least 12 bytes long.
     */
    static void writeLengths(final byte[] array, final int fragLength, final int authLength, final boolean hasLittleEndianCharRep) throws IOException {
        final NDRWriter ndrWriter = new NDRWriter(hasLittleEndianCharRep, null);
        ndrWriter.writeShortField(fragLength, null, null);
        ndrWriter.writeShortField(authLength, null, null);
        final byte[] byteArray = ndrWriter.toByteArray();
        System.arraycopy(byteArray, 0, array, 8, 2);
        System.arraycopy(byteArray, 2, array, 10, 2);
    }
    
    /**
     * The shorter constructors default the lengths they omit to 0.
     */
    RpcHeader(final int packetType, final int flags, final long callId) throws IOException {
        this(packetType, flags, callId, 0, 0);
    }
    
    RpcHeader(final int packetType, final int flags, final long callId, final int fragLength) throws IOException {
        this(packetType, flags, callId, fragLength, 0);
    }
    
    RpcHeader(final int packetType, final int flags, final long callId, final int fragLength, final int authLength) throws IOException {
        this.reserved = new byte[0];
        this.fragLength = 72;
        this.packetType = packetType;
        this.flags = flags;
        this.fragLength = fragLength;
        this.authLength = authLength;
        this.callId = callId;
    }
    
    final void write(final NDRWriter ndrWriter) throws IOException {
        // The field order here must match the reading constructor, because both walk the same
        // sequence.
        ndrWriter.writeLabel(decodeString(""));
        final IRpcCommonHeader irpcCommonHeader = (IRpcCommonHeader) InternalInstanciator.getObj(this);
        ndrWriter.writeOctet(irpcCommonHeader.getValue(22), decodeString(""), decodeString(""));
        ndrWriter.writeOctet(irpcCommonHeader.getValue(23), decodeString(""), decodeString(""));
        ndrWriter.writeOctet(this.packetType, decodeString(""), decodeString(""));
        ndrWriter.writeOctet(this.flags, decodeString(""), decodeString(""));
        ndrWriter.writeBytes(this.reserved, 0, 4, decodeString(""));
        ndrWriter.writeShortField(this.fragLength, decodeString(""), decodeString(""));
        ndrWriter.writeShortField(this.authLength, decodeString(""), decodeString(""));
        // The call id is omitted only for the packet type held in slot 8; every other type carries
        // it.
        if (this.packetType != irpcCommonHeader.getValue(8)) {
            ndrWriter.writeLongField(this.callId, decodeString(""), decodeString(""));
        }
        ndrWriter.endBlock();
    }
    
    /**
     * Expects the stream at the start of a header; the two version octets are read and discarded
     * without any check.
     */
    RpcHeader(final NdrInputReader ndrInputReader) throws IOException {
        this.reserved = new byte[0];
        this.fragLength = 72;
        ndrInputReader.readLabel(decodeString(""));
        ndrInputReader.readUnsignedByte(decodeString(""), decodeString(""));
        ndrInputReader.readUnsignedByte(decodeString(""), decodeString(""));
        this.packetType = ndrInputReader.readUnsignedByte(decodeString(""), decodeString(""));
        this.flags = ndrInputReader.readUnsignedByte(decodeString(""), decodeString(""));
        ndrInputReader.readFully(this.reserved, decodeString(""));
        this.fragLength = ndrInputReader.readUnsignedShort(decodeString(""), decodeString(""));
        this.authLength = ndrInputReader.readUnsignedShort(decodeString(""), decodeString(""));
        this.callId = ndrInputReader.readUnsignedInt(decodeString(""), decodeString(""));
        ndrInputReader.endBlock();
    }
    
    // XORs each character with a repeating five-value key
    private static String decodeString(final String s) {
        // Key set differs from the other classes' helpers, so only strings prepared for this class
        // fit here.
        final char[] charArray = s.toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 39;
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

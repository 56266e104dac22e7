/*
 * Carries one authenticated request in both directions. For output, writeTo writes the header and
 * an auth trailer holding authContextId, then the owner body's stub, and records how many bytes
 * the stub took. For input, the second constructor reads a type-3 authentication message and keeps
 * its domain, user and workstation names and its LM and NT response bytes. Both paths open nested
 * fields with readField or writeField and close each one with a matching finishRead or
 * finishWrite.
 */
package com.lantelio.jintegra;

import java.io.IOException;

final class RequestPdu implements IPduWriter {

    RequestBody ownerBody;
    String domain;
    String user;
    String workstation;
    byte[] ntResponse;
    long authContextId;
    byte[] lmResponse;
    /**
     * Size in bytes of the stub written by the last writeTo, and 0 before any write.
     */
    int length;
    
    int getLength() {
        return length;
    }

    RequestPdu(RequestBody body, long authContextId) {
        ownerBody = body;
        this.authContextId = authContextId;
    }

    /**
     * Reads a request from the given reader.
     *
     * @throws           IOException
     * @param reader     the reader
     * @param header     context information from header
     */
    RequestPdu(NdrInputReader reader, RpcHeader header) throws IOException {
        long flags = 0;
        int authPadLen = 0;
        boolean isOem = true;

        // The three readField calls at this line and two lines further on are each closed by one
        // of the three finishRead calls at the end.
        reader.readField(decodeText(""));
        reader.readFully(new byte[4], decodeText(""));
        reader.readField(decodeText(""));
        reader.readUnsignedByte(decodeText(""), decodeText(""));
        reader.readUnsignedByte(decodeText(""), decodeText(""));
        reader.readUnsignedByte(decodeText(""), decodeText(""));
        reader.readUnsignedByte(decodeText(""), decodeText(""));
        reader.readUnsignedInt(decodeText(""), decodeText(""));
        reader.readField(decodeText(""));
        reader.readFully(new byte[8], decodeText(""));

        // message type
        long messageType = reader.readUnsignedInt(decodeText(""), decodeText(""));

        // For any other type, the constructor returns after logging, so the names and responses
        // stay null.
        if (messageType != 3) {
            Log.logError(ErrorMessages.translate(ErrorMessages.UNEXPECTED_MESSAGE_TYPE_IN_SPDU, Long.toString(messageType)));
            return;
        }

        // Each of the five descriptors is a 2-byte length, a 2-byte value that is ignored and a
        // 4-byte offset. Only the lengths, and the domain offset, are used.
        int lmLength = reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedInt(decodeText(""), decodeText(""));

        int ntLength = reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedInt(decodeText(""), decodeText(""));

        int domainLength = reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedShort(decodeText(""), decodeText(""));
        long domainOffset = reader.readUnsignedInt(decodeText(""), decodeText(""));

        int userLength = reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedInt(decodeText(""), decodeText(""));

        int workstationLength = reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedInt(decodeText(""), decodeText(""));

        // see if single frag
        boolean singleFrag = domainOffset == 52;

        if (!singleFrag) {
            // This length is not used until the end, where that many trailing bytes are skipped
            // after the responses.
            authPadLen = reader.readUnsignedShort(decodeText(""), decodeText(""));
            reader.readUnsignedShort(decodeText(""), decodeText(""));
            reader.readUnsignedInt(decodeText(""), decodeText(""));

            flags = reader.readUnsignedInt(decodeText(""), decodeText(""));
            // When flag bit 1 is set the names are two bytes per character; with no flags read,
            // they are single-byte strings.
            isOem = (flags & 1) == 0;

        }


        // When the flags were not read this test is false, since flags stays 0.
        if ((flags & 0x2000000) != 0) {
             reader.readString(8, decodeText(""));
        }

        // read the domain, user and workstation names
        this.domain = isOem ? reader.readString(domainLength, decodeText(""))
                : reader.readFixedString(decodeText(""), domainLength / 2);
        this.user = isOem ? reader.readString(userLength, decodeText(""))
                : reader.readFixedString(decodeText(""), userLength / 2);
        this.workstation = isOem ? reader.readString(workstationLength, decodeText(""))
                : reader.readFixedString(decodeText(""), workstationLength / 2);

        lmResponse = new byte[lmLength];
        reader.readFully(lmResponse, decodeText(""));
        ntResponse = new byte[ntLength];
        reader.readFully(ntResponse, decodeText(""));

        // padding is only present when not a single frag
        if (!singleFrag) {
            reader.readFully(new byte[authPadLen], decodeText(""));
        }
        // Closes the three fields opened at the start, innermost first.
        reader.finishRead();
        reader.finishRead();
        reader.finishRead();
    }

    /**
     * Writes the request header followed by the stub data of the owner body.
     */
    final void writeTo(NDRWriter writer) throws IOException {
        writer.writeField(decodeText(""));

        IRpcCommonHeader commonHeader = (IRpcCommonHeader) InternalInstanciator.getObj(this);
        RpcHeader header = new RpcHeader(commonHeader.getValue(8), 0, 0L);
        header.write(writer);
        writer.writeBytes(new byte[]{}, 0, 8, decodeText(""));

        writer.writeField(decodeText(""));
        writer.writeOctet(BindPacket.AUTH_TYPE, decodeText(""), decodeText(""));
        writer.writeOctet(2, decodeText(""), decodeText(""));
        writer.writeOctet(0, decodeText(""), decodeText(""));
        writer.writeOctet(0, decodeText(""), decodeText(""));
        writer.writeLong(authContextId, decodeText(""), decodeText(""));

        // length is the stub size, found as the position after the stub minus the position before
        // it; for example 40 before and 140 after gives 100.
        length = writer.getPosition();
        ownerBody.writeStub(writer);
        length = writer.getPosition() - length;
        // Two finishWrite calls match the two writeField calls above.
        writer.finishWrite();
        writer.finishWrite();
    }

    /**
     * Each character is XORed with a key that cycles through five values by index mod 5.
     */
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        int size = chars.length;
        for (int i = 0; i < size; i++) {
            chars[i] ^= i % 5 == 0 ? 88
                    : (i % 5 == 1 ? 3
                            : (i % 5 == 2 ? 38
                                    : (i % 5 == 3 ? 58 : 46)));
        }
        return new String(chars);
    }
}

package com.lantelio.jintegra;

import java.io.IOException;

final class RequestPdu implements IPduWriter {

    RequestBody ownerBody;
    String objectId;
    String interfaceId;
    String methodName;
    byte[] trailer;
    long callId;
    byte[] payload;
    int length;
    
    int getLength() {
        return length;
    }

    RequestPdu(RequestBody body, long callId) {
        ownerBody = body;
        this.callId = callId;
    }

    /**
     * Reads a request from the given reader.
     *
     * @throws           IOException
     * @param reader     the reader
     * @param header     context information from header
     */
    RequestPdu(NdrInputReader reader, RpcHeader header) throws IOException {
        long temp = 0;
        int authPadLen = 0;
        boolean isNDR = true;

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

        if (messageType != 3) {
            Log.logError(ErrorMessages.translate(ErrorMessages.UNEXPECTED_MESSAGE_TYPE_IN_SPDU, Long.toString(messageType)));
            return;
        }

        int fragLength = reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedInt(decodeText(""), decodeText(""));

        int authLength = reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedInt(decodeText(""), decodeText(""));

        int objHintLen = reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedShort(decodeText(""), decodeText(""));
        long flags = reader.readUnsignedInt(decodeText(""), decodeText(""));

        int intfHintLen = reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedInt(decodeText(""), decodeText(""));

        int methodHintLen = reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedShort(decodeText(""), decodeText(""));
        reader.readUnsignedInt(decodeText(""), decodeText(""));

        // see if single frag
        boolean singleFrag = flags == 52;

        if (!singleFrag) {
            authPadLen = reader.readUnsignedShort(decodeText(""), decodeText(""));
            reader.readUnsignedShort(decodeText(""), decodeText(""));
            reader.readUnsignedInt(decodeText(""), decodeText(""));

            temp = reader.readUnsignedInt(decodeText(""), decodeText(""));
            isNDR = (temp & 1) == 0;

        }


        if ((temp & 0x2000000) != 0) {
             reader.readString(8, decodeText(""));
        }

        // read object id
        this.objectId = isNDR ? reader.readString(objHintLen, decodeText(""))
                : reader.readFixedString(decodeText(""), objHintLen / 2);
        this.interfaceId = isNDR ? reader.readString(intfHintLen, decodeText(""))
                : reader.readFixedString(decodeText(""), intfHintLen / 2);
        this.methodName = isNDR ? reader.readString(methodHintLen, decodeText(""))
                : reader.readFixedString(decodeText(""), methodHintLen / 2);

        payload = new byte[fragLength];
        reader.readFully(payload, decodeText(""));
        trailer = new byte[authLength];
        reader.readFully(trailer, decodeText(""));

        // padding is only present when not a single frag
        if (!singleFrag) {
            reader.readFully(new byte[authPadLen], decodeText(""));
        }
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
        RpcHeader stubData = new RpcHeader(commonHeader.getValue(8), 0, 0L);
        stubData.write(writer);
        writer.writeBytes(new byte[]{}, 0, 8, decodeText(""));

        writer.writeField(decodeText(""));
        writer.writeOctet(10, decodeText(""), decodeText(""));
        writer.writeOctet(2, decodeText(""), decodeText(""));
        writer.writeOctet(0, decodeText(""), decodeText(""));
        writer.writeOctet(0, decodeText(""), decodeText(""));
        writer.writeLong(callId, decodeText(""), decodeText(""));

        length = writer.getPosition();
        ownerBody.writeStub(writer);
        length = writer.getPosition() - length;
        writer.finishWrite();
        writer.finishWrite();
    }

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

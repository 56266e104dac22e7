/*
 * Runs one remote call over a BindContext: subclasses supply the opnum, a name, writeBody and
 * readBody. invoke marshals the body into requestData and splits it into fragments, each with a
 * header, request fields, an optional object uuid and an auth trailer. It sends them, then joins
 * the reply fragments into responseData and passes that to readBody. Inside their bodies,
 * subclasses call writeHeader, which needs setVersion first, and readResponse, which may record an
 * AutomationException through readException.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

abstract class Rpc implements RpcConstantsReader {

    /**
     * Set once in the static block from the common header value plus 8 bytes of request fields;
     * invoke uses it to size fragments and to strip headers from reply fragments.
     */
    private static int headerLength = 0;

    /**
     * Alignment unit for the auth trailer padding and for the fragment split size.
     */
    private static int blockSize = 16;

    static {
        // common header plus alloc hint, context id and opnum
        headerLength = ((IRpcCommonHeader) InternalInstanciator.getObj(new CommonHeaderLookup())).getValue(21) + 8;
    }

    /**
     * Whole marshalled body from writeBody, before it is split into fragments.
     */
    private byte[] requestData;

    /**
     * Reply body joined from all fragments; readResponse also uses its length as an upper bound
     * for extension lengths.
     */
    private byte[] responseData;

    BindContext connection;

    /**
     * XORs each character with a key that cycles every five positions, so applying it twice gives
     * back the input.
     */
    private static String decodeString(String s) {
        char[] c = s.toCharArray();
        int n = c.length;
        for (int i = 0; i < n; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 40; break;
                case 1: k = 1; break;
                case 2: k = 54; break;
                case 3: k = 66; break;
                default: k = 109; break;
            }
            c[i] = (char) (c[i] ^ k);
        }
        return new String(c);
    }

    abstract int getOpnum();

    abstract String getName();

    /**
     * Set by invoke; together with uuid it decides whether causality tracking is ended in the
     * finally block.
     */
    long cookie;

    /**
     * Replaced in writeHeader by the uuid that CausalityTracker returns, which endCausality later
     * receives.
     */
    Uuid uuid = null;

    /**
     * Zero means setVersion was never called, and writeHeader rejects that.
     */
    int versionMajor = 0;

    int versionMinor = 0;

    /**
     * Stays null unless readResponse finds an error extension and readException parses it.
     */
    AutomationException exception;

    AutomationException getError() {
        return this.exception;
    }

    void setUuid(Uuid i) {
        this.uuid = i;
    }

    void setVersion(int versionMajor, int versionMinor) {
        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;
    }

    /**
     * Writes a nested struct: the version pair, two zero uint32s, the causality uuid and another
     * zero uint32.
     */
    final void writeHeader(NDRWriter out) throws IOException {
        if (this.versionMajor == 0) {
            throw new RuntimeException(ErrorMessages.COM_VERSION_NOT_INITIALIZED_IN_RPC);
        }
        out.beginStruct(decodeString(""));
        out.beginStruct(decodeString(""));
        out.writeUInt16(this.versionMajor, decodeString(""), decodeString(""));
        out.writeUInt16(this.versionMinor, decodeString(""), decodeString(""));
        out.endStruct();
        out.writeUInt32(0L, decodeString(""), decodeString(""));
        out.writeUInt32(0L, decodeString(""), decodeString(""));
        // Begins causality here and keeps the uuid, so invoke's finally block can end it even if
        // the call fails later.
        this.uuid = CausalityTracker.beginCausality(this.cookie, this.getName());
        out.writeUuid(this.uuid, decodeString(""));
        out.writeUInt32(0L, decodeString(""), decodeString(""));
        out.endStruct();
    }

    /**
     * Nothing is appended for NullAuth; otherwise the writer is padded to blockSize, and the
     * trailer's pad-count byte tells the receiver how much padding precedes it.
     */
    private final void writeAuth(BindContext bindContext, NDRWriter enc) throws IOException {
        if (bindContext.getAuthenticator() instanceof NullAuth) {
            return;
        }
        enc.setAlignmentMode(true);
        enc.beginStruct(decodeString(""));
        long authContextId = bindContext.getAuthContextId();
        int padLength = enc.position();
        enc.align(Rpc.blockSize);
        // number of padding bytes added by the alignment
        padLength = enc.position() - padLength;
        enc.writeUInt8(BindPacket.AUTH_TYPE, decodeString(""), decodeString(""));
        enc.writeUInt8(2, decodeString(""), decodeString(""));
        enc.writeUInt8(padLength, decodeString(""), decodeString(""));
        enc.writeUInt8(0, decodeString(""), decodeString(""));
        enc.writeUInt32(authContextId, decodeString(""), decodeString(""));
        // The 16-byte block sent after the context id has only its first byte set to 1; its 8
        // field bytes plus these 16 make the 24 that invoke reserves per fragment.
        byte[] b = new byte[16];
        b[0] = 1;
        enc.writeBytes(b, 0, 16, decodeString(""));
        enc.endStruct();
    }

    /**
     * Reads a leading uint32, then a uint32 that, when zero, means there are no extensions.
     * Otherwise it reads the count and loops over that many entries, each wrapped in its own
     * struct.
     */
    void readResponse(NdrInputReader in) throws IOException {
        boolean controlFlag = Dispatch.controlFlag;
        in.beginStruct(decodeString(""));
        in.readUInt32(decodeString(""), decodeString(""));
        if (in.readUInt32(decodeString(""), decodeString("")) == 0L) {
            in.endStruct();
            return;
        }
        in.beginStruct(decodeString(""));
        long count = in.readUInt32(decodeString(""), decodeString(""));
        in.readUInt32(decodeString(""), decodeString(""));
        int i = 0;
        // Dispatch.controlFlag changes the loop: with it false, the count is checked before every
        // entry and the loop exits once i reaches count.
        boolean checkBound = !controlFlag;
        while (true) {
            if (checkBound) {
                if (i < count) {
                    checkBound = false;
                    continue;
                }
                in.align(8);
                if (!controlFlag) {
                    in.endStruct();
                    break;
                }
            } else {
                in.beginStruct(decodeString(""));
            }
            in.align(8);
            // Only the first entry carries its own uuid; later entries are compared as NULL_UUID.
            Uuid actual = i == 0 ? in.readUuid(decodeString(""), decodeString("")) : InterfaceRegistry.NULL_UUID;
            long length = in.readUInt32(decodeString(""), decodeString(""));
            // Checked before allocating: for example, a length of 5000 against a 4000-byte
            // responseData throws instead of allocating.
            if (length < 0L || length > Integer.MAX_VALUE || (this.responseData != null && length > this.responseData.length)) {
                throw new IOException("Invalid extension length: " + length);
            }
            Uuid exiid = in.readUuid(decodeString(""), decodeString(""));
            // An entry counts as an error only when its uuid is one of the two error uuids or
            // NULL_UUID and its second uuid is ERR_UUID3; any other entry is read and discarded.
            if ((actual.equals(InterfaceRegistry.ERR_UUID1) || actual.equals(InterfaceRegistry.ERR_UUID2) || actual.equals(InterfaceRegistry.NULL_UUID)) && exiid.equals(InterfaceRegistry.ERR_UUID3)) {
                //read data into buffer
                byte[] data = new byte[(int)length];
                in.readBytes(data, null);
                readException(in, data);
                if (controlFlag) {
                    in.readUInt32(decodeString(""), decodeString(""));
                    in.readBytes(new byte[(int)length], decodeString(""));
                }
            }
            else {
                // skip the data
                in.readUInt32(decodeString(""), decodeString(""));
                in.readBytes(new byte[(int)length], decodeString(""));
            }
            in.endStruct();
            i++;
            checkBound = true;
        }
        in.endStruct();
    }

    /**
     * Parses an object reference from a sub-reader over the extension bytes and takes its
     * AutomationException.
     */
    void readException(NdrInputReader in, byte[] data) throws IOException {
        NdrInputReader rr = in.subReader(data);
        rr.setAlignmentMode(true);

        StdObjRef objRef = new StdObjRef(false,false,rr);
        // Consumes whatever the object reference left unread, data.length minus the current
        // position, so the sub-reader ends exactly at the data end.
        rr.readBytes(new byte[data.length-rr.position()], decodeString(""));
        exception = objRef.getAutomationException();
    }

    /**
     * Subclasses return true to send without waiting; invoke then registers the call id to be
     * ignored.
     */
    boolean isOneWay() {
        return false;
    }

    byte[] getRequestData() {
        return this.requestData;
    }

    byte[] getResponseData() {
        return this.responseData;
    }

    void invoke(BindContext bindContext, Uuid oid, long cookie, Uuid interfaceUuid) throws IOException {
        // Thrown before the try block, so in this case the context is not released.
        if (!bindContext.inUse)
            throw new RuntimeException(ErrorMessages.ATTEMPT_TO_USE_CONNECTION_HANDLER_NOT_IN_USE);
        try {
            this.connection = bindContext;
            this.cookie = cookie;
            bindContext.bindInterface(interfaceUuid);

            NDRWriter enc = bindContext.newWriter();
            enc.setAlignmentMode(true);
            // The extra 16 bytes account for the object uuid, so alignment is computed relative to
            // where the body sits in the packet.
            enc.setOffset(oid == null ? 24 : 40);

            writeBody(enc);
            this.requestData = enc.getBytes();

            Vector<byte[]> v = new Vector<byte[]>();
            boolean first = true;
            // Room per fragment: the maximum size minus the header, 16 for an object uuid and 24
            // for the auth trailer.
            int splitSize = bindContext.getMaxFragmentSize() - Rpc.headerLength - ((oid == null) ? 0 : 16) - ((bindContext.getAuthenticator() instanceof NullAuth) ? 0 : 24);
            if (!(bindContext.getAuthenticator() instanceof NullAuth)) {
                // align the payload to the block size
                int o = splitSize + Rpc.headerLength + ((oid == null) ? 0 : 16);
                // Example: o = 1000 gives 1000 % 16 = 8, so x = 8 and splitSize shrinks by 8; when
                // o is already a multiple, x equals blockSize and nothing changes.
                int x = Rpc.blockSize - (o % Rpc.blockSize);
                if (x != Rpc.blockSize) {
                    splitSize -= x;
                }
            }

            long callId = bindContext.nextCallId();

            // Example: 10000 bytes with splitSize 4000 go out as chunks of 4000, 4000 and 2000,
            // the first flagged first and the last flagged last.
            for (int off = 0; off < this.requestData.length; ) {
                // remaining bytes of the request
                int remaining = this.requestData.length - off;

                // how much are we going to send
                int chunkSize = (remaining > splitSize) ? splitSize : remaining;

                // fragment length including header, object uuid, auth trailer and padding
                int packetSize = Rpc.headerLength + ((oid == null) ? 0 : 16) + chunkSize + (((bindContext.getAuthenticator() instanceof NullAuth)) ? 0 : 24);
                if (!(bindContext.getAuthenticator() instanceof NullAuth)) {
                    // align the payload to the block size
                    int o = chunkSize + Rpc.headerLength + ((oid == null) ? 0 : 16);
                    int x = Rpc.blockSize - (o % Rpc.blockSize);
                    // Adds the padding that writeAuth will insert, so the header's length matches
                    // the bytes actually sent.
                    packetSize += (x == Rpc.blockSize) ? 0 : x;
                }

                // is this the last fragment?
                boolean last = remaining <= splitSize;
                int flags = 0;
                IRpcCommonHeader common = (IRpcCommonHeader) InternalInstanciator.getObj(this);
                flags |= (first)
                   ? common.getValue(24)
                   : 0;
                flags |= (last)
                   ? common.getValue(25)
                   : 0;
                flags |= (oid != null)
                   ? common.getValue(27)
                   : 0;
                first = false;

                // The auth length is 16 when an authenticator is present, matching the block
                // writeAuth writes.
                RpcHeader header = new RpcHeader(common.getValue(0), flags, callId, packetSize, (bindContext.getAuthenticator() instanceof NullAuth) ? 0 : 16);
                enc = bindContext.newWriter();
                header.write(enc);
                // Every fragment carries the total request length, not its own chunk size.
                enc.writeUInt32(this.requestData.length,
                      decodeString(""), decodeString(""));
                enc.writeUInt16(bindContext.getContextId(interfaceUuid),
                      decodeString(""), decodeString(""));
                enc.writeUInt16(this.getOpnum(),
                      decodeString(""), decodeString(""));

                if (oid != null) {
                    enc.writeUuid(oid, decodeString(""));
                }

                enc.writeBytes(this.requestData, off, chunkSize, null);
                off += chunkSize;

                // append the authentication trailer
                enc.setAlignmentMode(true);
                this.writeAuth(bindContext, enc);
                bindContext.send(enc.getBytes());

                enc.dump(enc.getBytes());
            }

            if (this.isOneWay()) {
                // we are not interested in the reply
                bindContext.ignoreReply(new Long(callId));
                return;
            }
            // get the reply fragments
            v = bindContext.receiveReply(new Long(callId));

            // first fragment
            byte[] b = v.firstElement();
            NdrInputReader tr = bindContext.newReader(b);
            boolean haveObjectUUID = tr.hasObjectUuid();

            RpcHeader out = new RpcHeader(tr);
            IRpcCommonHeader common = (IRpcCommonHeader) InternalInstanciator.getObj(this);
            // check if we got response
            if (out.getPacketType() != common.getValue(1)) {
                // check if we got a fault
                if (out.getPacketType() == common.getValue(2)) {
                    HResultException hrexcep = new HResultException(tr);
                    enc.dump(b);
                    Object[] msgParams = { Long.toString(hrexcep.getHresult()), this.getName(), Long.toString(callId) };
                    Log.logError(ErrorMessages.translate(ErrorMessages.RPC_FAULT_RECEIVED, msgParams));
                    throw new AutomationException(hrexcep.getHresult(), ErrorMessages.INVOKE);
                }
                // protocol violation
                Object[] msgParams = { this.getName(), Long.toString(callId), Integer.toString(out.getPacketType()) };
                Log.logError(ErrorMessages.translate(ErrorMessages.RPC_PROTOCOL_ERROR, msgParams));
                throw new RuntimeException(ErrorMessages.translate(Messages.EXPECTED_RESPONSE_BUT_GOT, Integer.toString(out.getPacketType())));
            }
            // Reply total length is used only as the buffer's initial capacity, and only when it
            // lies between 0 and the bytes received.
            int objectRead = (int) tr.readUInt32(decodeString(""), decodeString(""));
            tr.readUInt16(decodeString(""), decodeString(""));
            tr.readUInt8(decodeString(""), decodeString(""));
            tr.readUInt8(decodeString(""), decodeString(""));

            // Bytes dropped from each fragment's end: the auth length plus 8 for the trailer
            // fields, plus headerLength.
            int servpad = out.getAuthLength();
            if (servpad != 0) {
                servpad += 8;
            }
            servpad += Rpc.headerLength;
            // do the reassembly
            int received = 0;
            for (byte[] fragment : v) {
                received += fragment.length;
            }
            ByteArrayOutputStream fos = new ByteArrayOutputStream((objectRead >= 0 && objectRead <= received) ? objectRead : received);
            // The write sits in the update clause and runs after b is reassigned, so each
            // fragment, the first included, is written once from headerLength for b.length -
            // servpad bytes; with 16-byte auth, 24 trailer bytes are dropped.
            for (Enumeration e = v.elements(); e.hasMoreElements(); fos.write(b, Rpc.headerLength, b.length - servpad)) {
                b = (byte[]) e.nextElement();
            }

            this.responseData = fos.toByteArray();
            enc.dump(this.responseData);
            // Passes on whether the first fragment had an object uuid, so the reader can interpret
            // the body.
            tr = bindContext.newResponseReader(this.responseData, haveObjectUUID);
            tr.setAlignmentMode(true);
            this.readBody(tr);
        }
        finally {
            // Causality is ended only if writeHeader began it, while the context is released on
            // every exit from the try.
            if (cookie != 0 && uuid != null) {
                CausalityTracker.endCausality(cookie, this.getName(), uuid);
            }
            BindContext.release(bindContext);
        }
    }

    abstract void writeBody(NDRWriter dnr) throws IOException;

    abstract void readBody(NdrInputReader dnr) throws IOException;
}

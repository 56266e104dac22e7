/*
 * Serializes and parses one RPC reply PDU through NDRWriter and NdrInputReader. The PDU holds a
 * common header from RpcHeader, fragment sizes, the association group and a length-prefixed target
 * string. It then holds a single context result carrying an interface UUID and version, and an
 * optional authentication trailer. The writing constructor copies its values from a BindPacket,
 * then write emits the body and, when authLength is nonzero, builds the trailer, starting an
 * NTLMAuthenticate negotiation only when a host is configured. The reading constructor expects the
 * caller to have already parsed the RpcHeader, and it rejects replies whose result count or
 * acceptance differs from what write produces.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

class AuthPdu implements DCECONSTS {
    private Uuid interfaceId;
    private int interfaceVersion;
    int maxXmitFrag;
    int maxRecvFrag;
    long assocGroupId;
    String target;
    long callId;
    /**
     * Placeholder that only marks that a trailer is wanted; write replaces authLength with the
     * measured trailer size.
     */
    private static final int DEFAULT_AUTH_LEN = 40;
    /**
     * Zero means write emits no trailer; after write it holds the byte count from just after
     * authContextId to the end of the trailer.
     */
    int authLength;
    long negotiatedFlags;
    /**
     * Eight bytes written at the start of the trailer body; after write it is left as a fresh
     * zeroed 8-byte array.
     */
    byte[] authBlob;
    NTLMAuthenticate ntlmAuth;
    long authContextId;
    /**
     * Read once when the class loads; when null, no NTLMAuthenticate is created and the trailer
     * falls back to random bytes.
     */
    private static String authHost = ConfigReader.getAuthHost();
    /**
     * Shared SecureRandom assigned in the static initializer and used for the fallback eight
     * bytes.
     */
    static Random random;
    boolean signed = false;
    
    final int getAuthLength() {
        return this.authLength;
    }
    
    /**
     * Reports signed, which starts false and is not assigned anywhere in this class.
     */
    boolean isEnabled() {
        return this.signed;
    }
    
    long getAssocGroupId() {
        return this.assocGroupId;
    }
    
    long getAuthContextId() {
        return this.authContextId;
    }
    
    int getMaxXmitFrag() {
        return this.maxXmitFrag;
    }
    
    /**
     * Tag that opens the outer block in both write and the reading constructor; AuthReplyPdu
     * overrides it, so each class writes and expects its own tag.
     */
    String getHeaderTag() {
        return decodeString("");
    }
    
    /**
     * authLength stays 0 unless the bind request carried an auth trailer, in which case it gets
     * the placeholder so write emits one.
     */
    AuthPdu(final BindPacket packet, final long assocGroupId, final String target) {
        this.interfaceId = packet.getInterfaceId();
        this.interfaceVersion = packet.getInterfaceVersion();
        this.maxXmitFrag = packet.getMaxXmitFrag();
        this.maxRecvFrag = packet.getMaxRecvFrag();
        this.callId = packet.getCallId();
        this.assocGroupId = assocGroupId;
        this.target = target;
        this.authContextId = packet.getAuthContextId();
        this.negotiatedFlags = packet.getFlags();
        if (packet.getAuthLength() != 0) {
            this.authLength = DEFAULT_AUTH_LEN;
        }
    }
    
    int getPacketType() {
        // Looks up slot 4 of the IRpcCommonHeader that InternalInstanciator returns for this
        // instance; AuthReplyPdu uses slot 7 instead.
        return ((IRpcCommonHeader) InternalInstanciator.getObj(this)).getValue(4);
    }
    
    /**
     * Each writeLabel opens a block that a later endBlock closes, innermost first; the three
     * endBlock calls after the interface version close the three labels opened for the result
     * list, so adding a label needs a matching endBlock.
     */
    void write(final NDRWriter ndrWriter) throws IOException {
        ndrWriter.writeLabel(this.getHeaderTag());
        final IRpcCommonHeader irpcCommonHeader = (IRpcCommonHeader) InternalInstanciator.getObj(this);
        // The header goes out with zero fragment and auth lengths because the body size is not
        // known at this point.
        new RpcHeader(this.getPacketType(), irpcCommonHeader.getValue(26), this.callId).write(ndrWriter);
        ndrWriter.writeShortField(this.maxXmitFrag, decodeString(""), decodeString(""));
        ndrWriter.writeShortField(this.maxRecvFrag, decodeString(""), decodeString(""));
        ndrWriter.writeLongField(this.assocGroupId, decodeString(""), decodeString(""));
        ndrWriter.writeLabel(decodeString(""));
        ndrWriter.writeShortField(this.target.length(), decodeString(""), decodeString(""));
        ndrWriter.writeString(this.target, decodeString(""));
        ndrWriter.endBlock();
        // Switches to aligned output and pads to a 4-byte boundary before the result list; the
        // reader mirrors this with align(4).
        ndrWriter.setAligned(true);
        ndrWriter.writePadding(4);
        ndrWriter.writeLabel(decodeString(""));
        // Result count 1; the reading constructor throws on any other value.
        ndrWriter.writeOctet(1, decodeString(""), decodeString(""));
        ndrWriter.writeOctet(0, decodeString(""), decodeString(""));
        ndrWriter.writeShortField(0, decodeString(""), decodeString(""));
        ndrWriter.writeLabel(decodeString(""));
        // Two zero shorts; the reader treats the first as acceptance and fails on any nonzero
        // value.
        ndrWriter.writeShortField(0, decodeString(""), decodeString(""));
        ndrWriter.writeShortField(0, decodeString(""), decodeString(""));
        ndrWriter.writeLabel(decodeString(""));
        ndrWriter.writeUuid(this.interfaceId, decodeString(""));
        ndrWriter.writeLongField(this.interfaceVersion, decodeString(""), decodeString(""));
        ndrWriter.endBlock();
        ndrWriter.endBlock();
        ndrWriter.endBlock();
        // Bit 0x4 of the negotiated flags selects the target-name fields: flags 0x5 select them,
        // 0x1 does not.
        final boolean withTarget = (this.negotiatedFlags & 0x4L) != 0x0L;
        if (this.authLength != 0) {
            try {
                // Reset first, so a missing host or a failed negotiation still leaves a non-null
                // empty name for the length fields below.
                this.targetName = "";
                if (AuthPdu.authHost != null) {
                    this.ntlmAuth = new NTLMAuthenticate(AuthPdu.authHost);
                    this.authBlob = this.ntlmAuth.negotiate();
                    this.targetName = this.ntlmAuth.getTargetName();
                }
            }
            catch (Exception ex) {
                // A failed negotiation is only logged; the trailer is still written, with random
                // bytes standing in for the blob.
                Log.logError(ErrorMessages.translate(Messages.INITIALIZING_AUTH_EXCEPTION, ex));
            }
            ndrWriter.writeLabel(decodeString(""));
            ndrWriter.writeOctet(BindPacket.AUTH_TYPE, decodeString(""), decodeString(""));
            ndrWriter.writeOctet(2, decodeString(""), decodeString(""));
            ndrWriter.writeOctet(0, decodeString(""), decodeString(""));
            ndrWriter.writeOctet(0, decodeString(""), decodeString(""));
            ndrWriter.writeLongField(this.authContextId, decodeString(""), decodeString(""));
            // The trailer is measured from here, so the auth type, the three octets and the
            // context id written above are not counted in authLength.
            final int length = ndrWriter.position();
            ndrWriter.writeString(decodeString(""), decodeString(""));
            ndrWriter.writePadding(4);
            ndrWriter.writeLongField(2L, decodeString(""), decodeString(""));
            writeFlags: {
                if (withTarget) {
                    ndrWriter.writeShortField(this.targetName.length(), decodeString(""), decodeString(""));
                    ndrWriter.writeShortField(this.targetName.length(), decodeString(""), decodeString(""));
                    ndrWriter.writeLongField(48L, decodeString(""), decodeString(""));
                    // Sets bit 0x10000 and clears bit 0; for example, flags 0x5 become 0x10004.
                    ndrWriter.writeLongField((this.negotiatedFlags | 0x10000L) & 0xFFFFFFFFFFFFFFFEL, decodeString(""), decodeString(""));
                    // Without the flag the empty-target fields below are skipped
                    if (!Dispatch.flowFlag) {
                        break writeFlags;
                    }
                }
                // Empty target fields with offset 40 and the flags unchanged; reached when
                // withTarget is false, or after the target fields when Dispatch.flowFlag is true.
                ndrWriter.writeShortField(0, decodeString(""), decodeString(""));
                ndrWriter.writeShortField(0, decodeString(""), decodeString(""));
                ndrWriter.writeLongField(40L, decodeString(""), decodeString(""));
                ndrWriter.writeLongField(this.negotiatedFlags, decodeString(""), decodeString(""));
            }
            // Fallback when no negotiation ran or it yielded nothing: eight SecureRandom bytes.
            if (this.authBlob == null) {
                this.authBlob = new byte[8];
                AuthPdu.random.nextBytes(this.authBlob);
            }
            // Only the first 8 bytes are written, so a negotiated blob must be at least 8 bytes
            // long.
            ndrWriter.writeBytes(this.authBlob, 0, 8, decodeString(""));
            this.authBlob = new byte[8];
            ndrWriter.writeBytes(this.authBlob, 0, 8, decodeString(""));
            // Target tail: a zero long, the name length, then the name itself.
            if (withTarget) {
                ndrWriter.writeLongField(0L, decodeString(""), decodeString(""));
                ndrWriter.writeLongField(this.targetName.length(), decodeString(""), decodeString(""));
                ndrWriter.writeString(this.targetName, decodeString(""));
            }
            ndrWriter.endBlock();
            // Measured after the trailer block closes, so the stored value covers any padding that
            // writePadding added.
            this.authLength = ndrWriter.position() - length;
        }
        ndrWriter.endBlock();
    }
    
    /**
     * Set during write; stays empty unless an NTLMAuthenticate negotiation supplied a name.
     */
    private String targetName;
    
    /**
     * Does not read the RpcHeader itself: the caller passes the header already parsed from the
     * same stream, and its auth length decides whether a trailer follows. interfaceId, target and
     * callId are left unset.
     */
    AuthPdu(final NdrInputReader in, final RpcHeader rpcHeader, final Auth auth) throws IOException {
        in.readLabel(this.getHeaderTag());
        this.maxXmitFrag = in.readUnsignedShort(decodeString(""), decodeString(""));
        this.maxRecvFrag = in.readUnsignedShort(decodeString(""), decodeString(""));
        this.assocGroupId = in.readUnsignedInt(decodeString(""), decodeString(""));
        in.readLabel(decodeString(""));
        // The target string is read and discarded after its length prefix.
        in.readString(in.readUnsignedShort(decodeString(""), decodeString("")), decodeString(""));
        in.endBlock();
        in.align(4);
        in.readLabel(decodeString(""));
        final int result = in.readUnsignedByte(decodeString(""), decodeString(""));
        in.readUnsignedByte(decodeString(""), decodeString(""));
        in.readUnsignedShort(decodeString(""), decodeString(""));
        // Any result count other than 1 aborts with a RuntimeException.
        if (result != 1) {
            throw new RuntimeException(ErrorMessages.translate(Messages.EXPECTED_RESULT_EQUAL_TO_ONE_BUT_GOT, Integer.toString(result)));
        }
        in.readLabel(decodeString(""));
        final int acceptance = in.readUnsignedShort(decodeString(""), decodeString(""));
        final int reason = in.readUnsignedShort(decodeString(""), decodeString(""));
        // A nonzero acceptance is logged together with its reason code before being thrown, so it
        // appears in the log even if a caller catches the exception.
        if (acceptance != 0) {
            Log.logError(ErrorMessages.translate(Messages.EXPECTED_ACCEPTANCE_BUT_GOT, acceptance, reason));
            throw new RuntimeException(ErrorMessages.translate(Messages.EXPECTED_ACCEPTANCE_BUT_GOT, acceptance, reason));
        }
        in.readLabel(decodeString(""));
        // The interface UUID and version are consumed but not stored.
        in.readUuid(decodeString(""), decodeString(""));
        in.readUnsignedInt(decodeString(""), decodeString(""));
        in.endBlock();
        in.endBlock();
        in.endBlock();
        if (rpcHeader.getAuthLength() != 0) {
            this.readTrailer(in, auth);
        }
        in.endBlock();
    }
    
    /**
     * Skips the four leading trailer octets, keeps the context id, then hands the rest to the Auth
     * strategy before closing the trailer block.
     */
    void readTrailer(final NdrInputReader in, final Auth auth) throws IOException {
        in.readLabel(decodeString(""));
        in.readUnsignedByte(decodeString(""), decodeString(""));
        in.readUnsignedByte(decodeString(""), decodeString(""));
        in.readUnsignedByte(decodeString(""), decodeString(""));
        in.readUnsignedByte(decodeString(""), decodeString(""));
        this.authContextId = in.readUnsignedInt(decodeString(""), decodeString(""));
        this.readPayload(in, auth);
        in.endBlock();
    }
    
    /**
     * Package-private and overridable; here it delegates wholly to auth.read.
     */
    void readPayload(final NdrInputReader in, final Auth auth) throws IOException {
        auth.read(in);
    }
    
    // XORs each character with a repeating five-value key
    private static String decodeString(final String s) {
        final char[] charArray = s.toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            final int key;
            // XOR with the same key is its own inverse, so applying this twice returns the input;
            // index 7 uses the third key because 7 % 5 is 2.
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 67;
                    break;
            }
            charArray[i] ^= key;
        }
        return new String(charArray);
    }
    
    static {
        // Initialized once per class load and shared by all instances.
        AuthPdu.random = new SecureRandom();
    }
}

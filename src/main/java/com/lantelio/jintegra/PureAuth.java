package com.lantelio.jintegra;

import org.bouncycastle.crypto.digests.MD4Digest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * NTLM (version 1) computed in Java from the user's password: the negotiate,
 * challenge and authenticate messages and the LM and NT responses.
 */
final class PureAuth extends Auth {

    private static final byte[] SIGNATURE = { 'N', 'T', 'L', 'M', 'S', 'S', 'P', 0 };

    private static final byte[] LM_MAGIC = { 'K', 'G', 'S', '!', '@', '#', '$', '%' };

    private static final long NEGOTIATE_FLAGS = 0x8207L;

    private final AuthInfo authInfo;

    private byte[] challenge;

    private long flags = NEGOTIATE_FLAGS;

    PureAuth(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    void writeNegotiate(NDRWriter out) throws IOException {
        out.writeBytes(SIGNATURE, 0, SIGNATURE.length, null);
        out.writeLongField(1L, null, null);
        out.writeLongField(NEGOTIATE_FLAGS, null, null);
        writeSecurityBuffer(out, 0, 32);
        writeSecurityBuffer(out, 0, 32);
    }

    void readChallenge(NdrInputReader in) throws IOException {
        in.readFully(new byte[SIGNATURE.length], null);
        if (in.readUnsignedInt(null, null) != 2L) {
            throw new IOException(ErrorMessages.INVALID_RESPONSE_TO_NEGOTIATE_REQUEST);
        }
        in.readFully(new byte[8], null);
        flags = in.readUnsignedInt(null, null);
        challenge = new byte[8];
        in.readFully(challenge, null);
    }

    void writeAuthenticate(NDRWriter out) throws IOException {
        byte[] domain = negotiated(authInfo.domain);
        byte[] user = negotiated(authInfo.user);
        byte[] workstation = negotiated(AuthInfo.getLocalName());
        byte[] lm = lmResponseForChallenge(challenge);
        byte[] nt = ntResponseForChallenge(challenge);
        int offset = 64;
        out.writeBytes(SIGNATURE, 0, SIGNATURE.length, null);
        out.writeLongField(3L, null, null);
        int lmOffset = offset + domain.length + user.length + workstation.length;
        writeSecurityBuffer(out, lm.length, lmOffset);
        writeSecurityBuffer(out, nt.length, lmOffset + lm.length);
        writeSecurityBuffer(out, domain.length, offset);
        writeSecurityBuffer(out, user.length, offset += domain.length);
        writeSecurityBuffer(out, workstation.length, offset += user.length);
        writeSecurityBuffer(out, 0, lmOffset + lm.length + nt.length);
        out.writeLongField(flags & NEGOTIATE_FLAGS, null, null);
        out.writeBytes(domain, 0, domain.length, null);
        out.writeBytes(user, 0, user.length, null);
        out.writeBytes(workstation, 0, workstation.length, null);
        out.writeBytes(lm, 0, lm.length, null);
        out.writeBytes(nt, 0, nt.length, null);
    }

    void release() {
        challenge = null;
    }

    /**
     * The NT response: the MD4 hash of the Unicode password, padded to 21 bytes,
     * encrypts the challenge under three DES keys.
     */
    byte[] ntResponseForChallenge(byte[] serverChallenge) throws IOException {
        byte[] password = unicode(authInfo.password);
        MD4Digest md4 = new MD4Digest();
        md4.update(password, 0, password.length);
        byte[] hash = new byte[21];
        md4.doFinal(hash, 0);
        return desResponse(hash, serverChallenge);
    }

    /**
     * The LM response: the upper-case password, in two halves of 7 bytes,
     * encrypts the LM constant; that hash encrypts the challenge.
     */
    byte[] lmResponseForChallenge(byte[] serverChallenge) throws IOException {
        String password = authInfo.password == null ? "" : authInfo.password.toUpperCase();
        byte[] key = new byte[14];
        byte[] bytes = password.getBytes("ISO-8859-1");
        System.arraycopy(bytes, 0, key, 0, Math.min(bytes.length, key.length));
        byte[] hash = new byte[21];
        System.arraycopy(des(key, 0, LM_MAGIC), 0, hash, 0, 8);
        System.arraycopy(des(key, 7, LM_MAGIC), 0, hash, 8, 8);
        return desResponse(hash, serverChallenge);
    }

    private static byte[] desResponse(byte[] hash, byte[] serverChallenge) throws IOException {
        byte[] response = new byte[24];
        for (int i = 0; i < 3; i++) {
            System.arraycopy(des(hash, i * 7, serverChallenge), 0, response, i * 8, 8);
        }
        return response;
    }

    /**
     * Encrypts 8 bytes with the DES key spread from the 7 bytes at the offset.
     */
    private static byte[] des(byte[] key7, int offset, byte[] data) throws IOException {
        byte[] key = new byte[8];
        long bits = 0;
        for (int i = 0; i < 7; i++) {
            bits = (bits << 8) | (key7[offset + i] & 0xff);
        }
        for (int i = 0; i < 8; i++) {
            key[i] = (byte) (((bits >>> (49 - 7 * i)) & 0x7f) << 1);
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
            return cipher.doFinal(data, 0, 8);
        }
        catch (GeneralSecurityException e) {
            throw new IOException(e.toString());
        }
    }

    private static void writeSecurityBuffer(NDRWriter out, int length, int offset) throws IOException {
        out.writeShortField(length, null, null);
        out.writeShortField(length, null, null);
        out.writeLongField(offset, null, null);
    }

    /**
     * Encodes a name as the challenge's flags ask: Unicode, else 8-bit as the server reads it.
     */
    private byte[] negotiated(String text) throws UnsupportedEncodingException {
        return (flags & 1L) != 0 || text == null ? unicode(text) : text.getBytes();
    }

    private static byte[] unicode(String text) throws UnsupportedEncodingException {
        return text == null ? new byte[0] : text.getBytes("UTF-16LE");
    }
}

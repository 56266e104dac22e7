/*
 * Checks the NTLM exchange and RPC reply sorting. It compares NTLM responses with fixed expected
 * bytes and checks that negotiate is a type 1 message. It also feeds a hand-built type 2 challenge
 * to PureAuth and parses the stub PureAuth then writes with RequestPdu. Last, BindContext must
 * collect reply fragments per call id. The hex and fragment helpers build raw wire bytes for the
 * parsing side.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

public class TransportTest {
    /**
     * Each byte comes from two hex digits; an odd trailing digit is dropped.
     */
    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    // The head of the challenge AuthPdu.write sends (the class cannot load here, its
    // authHost read ConfigReader; its signature is blank, so the real one stands)
    private static byte[] challengeMessage(long flags, byte[] challenge) throws IOException {
        NDRWriter w = new NDRWriter(true, null);
        w.writeBytes(new byte[] { 'N', 'T', 'L', 'M', 'S', 'S', 'P', 0 }, 0, 8, null);
        w.writeUInt32(2, null, null);
        // An empty target-name field: zero length and zero maximum length, at offset 48.
        w.writeBytes(new byte[] { 0, 0, 0, 0, 48, 0, 0, 0 }, 0, 8, null);
        w.writeUInt32(flags, null, null);
        // Only the first 8 bytes of challenge are sent.
        w.writeBytes(challenge, 0, 8, null);
        return w.toByteArray();
    }

    @Test
    public void ntlmResponsesMatchTheProtocolVectors() throws Exception {
        // The NT and LM responses for these credentials and this challenge are 24 bytes each and
        // must match the expected bytes exactly.
        PureAuth auth = new PureAuth(new AuthInfo("Domain", "User", "Password"));
        byte[] challenge = hex("0123456789abcdef");
        assertArrayEquals(hex("67c43011f30298a2ad35ece64f16331c44bdbed927841f94"), auth.ntResponseForChallenge(challenge));
        assertArrayEquals(hex("98def7b87f88aa5dafe2df779688a172def11c7d5ccdef13"), auth.lmResponseForChallenge(challenge));
    }

    @Test
    public void serverReadsTheNamesInTheEncodingItsChallengeNegotiated() throws Exception {
        NDRWriter n = new NDRWriter(true, null);
        Auth.create(new AuthInfo("DOM", "alice", "secret")).write(n);
        // The negotiate flags sit at offset 12, after the 8-byte signature and the 4-byte message
        // type.
        long negotiate = NdrInputReader.readUInt32At(true, n.toByteArray(), 12);
        // this server asks for the target and clears Unicode (AuthPdu.write); a peer may keep it
        for (long flags : new long[] { (negotiate | 0x10000L) & ~1L, negotiate }) {
            PureAuth auth = new PureAuth(new AuthInfo("DOM", "alice", "secret"));
            byte[] challenge = hex("1122334455667788");
            // read must come before writeStub, since the responses in the stub are checked against
            // this challenge.
            auth.read(new NdrInputReader(true, new ByteArrayInputStream(challengeMessage(flags, challenge)), null));

            NDRWriter w = new NDRWriter(true, null);
            w.writeBytes(new byte[12], 0, 12, null);
            auth.writeStub(w);
            RequestPdu pdu = new RequestPdu(new NdrInputReader(true, new ByteArrayInputStream(w.toByteArray()), null), null);
            assertEquals("DOM", pdu.domain);
            assertEquals("alice", pdu.user);
            // Matching responses show the stub carried answers to this very challenge.
            assertArrayEquals(auth.ntResponseForChallenge(challenge), pdu.ntResponse);
            assertArrayEquals(auth.lmResponseForChallenge(challenge), pdu.lmResponse);
        }
    }

    @Test
    public void negotiateIsAnNtlmTypeOneMessage() throws Exception {
        NDRWriter w = new NDRWriter(true, null);
        Auth.create(new AuthInfo("DOM", "alice", "secret")).write(w);
        NdrInputReader r = new NdrInputReader(true, new ByteArrayInputStream(w.toByteArray()), null);
        // Skips the 8-byte signature; the type field after it must be 1, and the whole message
        // must be 32 bytes.
        r.readFully(new byte[8], null);
        assertEquals(1L, r.readUnsignedInt(null, null));
        assertEquals(32, w.toByteArray().length);
        // A null AuthInfo yields a NullAuth.
        assertTrue(Auth.create(null) instanceof NullAuth);
    }

    /**
     * Builds a DCE RPC response header: version 5 at byte 0, packet type 2, fragment flags (1
     * first, 2 last), data representation 0x10 for little-endian, fragment length at 8 and call id
     * at 12. Only the low byte of length and call id is set, so both must stay below 256.
     */
    private static byte[] fragment(long callId, int flags, int body) {
        byte[] pdu = new byte[16 + body];
        pdu[0] = 5;
        pdu[2] = 2;
        pdu[3] = (byte) flags;
        pdu[4] = 0x10;
        pdu[8] = (byte) pdu.length;
        pdu[12] = (byte) callId;
        return pdu;
    }

    @Test
    public void aBindingWithoutANameIsAKeyOfItsOwn() {
        // Two MonikerName objects made without a name are distinct keys, so each finds only its
        // own entry.
        MonikerName unnamed = new MonikerName();
        java.util.Hashtable<MonikerName, String> links = new java.util.Hashtable<MonikerName, String>();
        links.put(unnamed, "resolver");
        assertEquals("resolver", links.get(unnamed));
        assertNull(links.get(new MonikerName()));
    }

    @Test
    public void repliesAreSortedByCallIdUntilTheirLastFragment() throws Exception {
        // Call 3 is marked ignored before its fragment arrives. Call 2's 20-byte first and 24-byte
        // last fragments arrive around call 1's lone 18-byte fragment, yet receiveReply(2) returns
        // just its own two, in arrival order, and call 1 gets its one.
        BindContext context = new BindContext("localhost[1]", null);
        context.ignoreReply(new Long(3));
        context.newPDU(new ByteArrayInputStream(fragment(2, 1, 4)));
        context.newPDU(new ByteArrayInputStream(fragment(3, 3, 1)));
        context.newPDU(new ByteArrayInputStream(fragment(1, 3, 2)));
        context.newPDU(new ByteArrayInputStream(fragment(2, 2, 8)));
        Vector<byte[]> two = context.receiveReply(new Long(2));
        assertEquals(2, two.size());
        assertEquals(20, two.elementAt(0).length);
        assertEquals(24, two.elementAt(1).length);
        assertEquals(1, context.receiveReply(new Long(1)).size());
    }
}

/*
 * Produces the Auth tokens by calling into a native library instead of computing them in Java.
 * writeNegotiate writes the library's negotiate message, and readChallenge keeps every remaining
 * byte of the server's reply as serverToken. writeAuthenticate passes that token back to the
 * library to get the authenticate message, so readChallenge has to run before writeAuthenticate.
 * loadNativeLibrary loads the library at most once and reports whether it succeeded.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * Uses native authentication services to authenticate the user
 */

public final class NativeAuth extends Auth {

    public String toString () {
        return decodeString("");
    }

    /**
     * Hashes a constant, which agrees with equals treating every NativeAuth as equal.
     */
    public int hashCode () {
        return decodeString("").hashCode ();
    }

    public boolean equals (Object other) {
        return (other instanceof NativeAuth);
    }

    void writeNegotiate (NDRWriter stream) throws IOException {
        stream.writeTag (decodeString(""));
        byte[] negociateMessage;
        negociateMessage = getNegociateMessage();
        // A null message from the native side becomes a RuntimeException rather than an empty
        // token.
        if (negociateMessage == null) {
            throw new RuntimeException (Messages.ERROR_INITIALISING_NATIVE_AUTH_SERVICES);
        }
        stream.writeBytes (negociateMessage, 0, negociateMessage.length,
            decodeString(""));
        stream.finish ();
    }

    void readChallenge (NdrInputReader in) throws IOException {
        // Sized from in.available(), so the token takes everything left in the reader; a later
        // call replaces it.
        serverToken = new byte[in.available ()];
        in.readFully (serverToken, decodeString(""));
    }

    void writeAuthenticate (NDRWriter stream) throws IOException {

        stream.writeTag (decodeString(""));


        byte[] authenticateMessage;
        // serverToken is still null here unless readChallenge has already run.
        authenticateMessage = getAuthenticateMessage (serverToken);
        if (authenticateMessage == null) {
            throw new RuntimeException(Messages.ERROR_INITIALISING_NATIVE_AUTH_SERVICES);
        }

        stream.writeBytes (authenticateMessage, 0, authenticateMessage.length,
            decodeString(""));
        stream.finish ();
    }

    /**
     * Releases the native authentication state.
     */
    native void release ();

    /**
     * Returns the negotiate message built by the native library, or null on failure.
     */
    native byte[] getNegociateMessage ();

    /**
     * Returns the authenticate message answering the given challenge, or null on failure.
     *
     * @param challenge
     *            the token received from the server
     */
    native byte[] getAuthenticateMessage(byte[] challenge);

    /**
     * Handle used by the native code.
     */
    public long context;

    private byte serverToken[];

    private static boolean libraryLoadAttempted;
    private static boolean libraryLoaded;

    /**
     * The first call tries to load the library and records the outcome, and later calls return
     * that outcome without retrying. Any Throwable raised while loading is logged at level 1 and
     * results in false.
     */
    static synchronized boolean loadNativeLibrary () {
        if (!libraryLoadAttempted) {
            libraryLoadAttempted = true;
            try {
                System.loadLibrary (decodeString(""));
                libraryLoaded = true;
            } catch (Throwable e) {
                Log.log(1, ErrorMessages.translate(Messages.FAILED_TO_LOAD_NATIVE_AUTH_LIBRARY, e));
            }
        }
        return libraryLoaded;
    }

    /**
     * Uses the same XOR scheme as NTLMAuthenticate, but with the keys 77, 63, 33, 86 and 55
     * repeating by index modulo 5.
     */
    private final static String decodeString(String encodedString) {
        char[] buffer = encodedString.toCharArray();
        int max = buffer.length;
        for (int i=0; i<max; i++) {
            char key=0;
            switch (i%5) {
                case 0: key = 77; break;
                case 1: key = 63; break;
                case 2: key = 33; break;
                case 3: key = 86; break;
                default: key = 55;
            }
            buffer[i] ^= key;
        }
        return new String(buffer);
    }
}

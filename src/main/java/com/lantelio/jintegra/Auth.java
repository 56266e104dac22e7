package com.lantelio.jintegra;

import java.io.IOException;

/**
 * Authentication of a client association: the verifier of the bind
 * (negotiate), the challenge read from the bind_ack and the answer sent in
 * the auth3 PDU.
 */
public abstract class Auth implements RequestBody {

    static final ThreadLocal currentAuth = new ThreadLocal();

    /**
     * Returns the authentication for the given credentials: NTLM computed here
     * when they are given, else the native services in native mode, else none.
     */
    static Auth create(AuthInfo authInfo) {
        if (authInfo != null) {
            return new PureAuth(authInfo);
        }
        return Dispatch.isNativeMode() ? new NativeAuth() : new NullAuth();
    }

    /**
     * Returns the authentication of the association the current thread calls through.
     */
    static Auth current() {
        return (Auth) currentAuth.get();
    }

    int getLevel() {
        return 2;
    }

    final void write(NDRWriter out) throws IOException {
        writeNegotiate(out);
    }

    final void read(NdrInputReader in) throws IOException {
        readChallenge(in);
    }

    public final void writeStub(NDRWriter out) throws IOException {
        writeAuthenticate(out);
    }

    abstract void writeNegotiate(NDRWriter out) throws IOException;

    abstract void readChallenge(NdrInputReader in) throws IOException;

    abstract void writeAuthenticate(NDRWriter out) throws IOException;

    abstract void release();
}

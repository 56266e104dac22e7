package com.lantelio.jintegra;

/**
 * The IEnumConnections a connection point hands out for its connections.
 */
final class ConnectionPointEnumerator {

    private final StdObjRef enumRef;
    private final AuthInfo authInfo;

    ConnectionPointEnumerator(StdObjRef enumRef, AuthInfo authInfo) {
        this.enumRef = enumRef;
        this.authInfo = authInfo;
    }
}

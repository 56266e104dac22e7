package com.lantelio.jintegra;

/**
 * No authentication: the association sends no verifier.
 */
final class NullAuth extends Auth {

    int getLevel() {
        return 1;
    }

    void writeNegotiate(NDRWriter out) {
    }

    void readChallenge(NdrInputReader in) {
    }

    void writeAuthenticate(NDRWriter out) {
    }

    void release() {
    }
}

package com.lantelio.jintegra;

/**
 * Base64 of the marshalled object reference a moniker carries.
 */
final class Base64Encoder {

    static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}

package com.lantelio.jintegra;

/**
 * This JVM as a COM server.
 */
final class Jvm {

    /** The object id the moniker of this JVM names for its activator; nothing on this side registers one. */
    static long activatorOid = 0L;
}

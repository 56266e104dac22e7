package com.lantelio.jintegra;

/**
 * One entry of a {@link JHashtable} bucket chain.
 */
class HashEntry {
    Object key;
    Object value;
    HashEntry next;

    HashEntry(Object key, Object value, HashEntry next) {
        this.key = key;
        this.value = value;
        this.next = next;
    }
}

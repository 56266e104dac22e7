package com.lantelio.jintegra;

/**
 * A mutable reference count, kept in the tables of references per IPID and per object id.
 */
class RefCount {
    int count;

    RefCount(int count) {
        this.count = count;
    }

    void add(int n) {
        count += n;
    }

    void release(int n) {
        count -= n;
    }
}

/*
 * Maps keys to values by reference identity, chaining entries in an array of 101 buckets that
 * stays that size. Each operation walks only the chain of the key's bucket and compares keys with
 * ==, and every method synchronizes on the table.
 */
package com.lantelio.jintegra;

import java.util.Enumeration;

/**
 * A hashtable keyed by object identity: two exported Java objects that are
 * equal are still two exports.
 */
class JHashtable {
    private HashEntry[] buckets = new HashEntry[101];
    private int count;

    private int indexOf(Object key) {
        // Masking the sign bit keeps the index non-negative: a hash of -5 becomes 2147483643, and
        // 2147483643 % 101 is 29.
        return (System.identityHashCode(key) & 0x7FFFFFFF) % buckets.length;
    }

    synchronized Object get(Object key) {
        for (HashEntry e = buckets[indexOf(key)]; e != null; e = e.next) {
            if (e.key == key) {
                return e.value;
            }
        }
        return null;
    }

    synchronized Object put(Object key, Object value) {
        int index = indexOf(key);
        for (HashEntry e = buckets[index]; e != null; e = e.next) {
            if (e.key == key) {
                Object old = e.value;
                e.value = value;
                return old;
            }
        }
        // A new key is pushed onto the head of its chain; count grows only here, not when a value
        // is replaced.
        buckets[index] = new HashEntry(key, value, buckets[index]);
        count++;
        return null;
    }

    synchronized Object remove(Object key) {
        int index = indexOf(key);
        // prev trails e so the match can be unlinked; a null prev means the match is the chain
        // head.
        for (HashEntry e = buckets[index], prev = null; e != null; prev = e, e = e.next) {
            if (e.key == key) {
                if (prev == null) {
                    buckets[index] = e.next;
                } else {
                    prev.next = e.next;
                }
                count--;
                return e.value;
            }
        }
        return null;
    }

    synchronized int size() {
        return count;
    }

    // Enumerates a snapshot of the chains, so entries may be removed while enumerating.
    synchronized Enumeration elements() {
        HashEntry[] copy = new HashEntry[buckets.length];
        for (int i = 0; i < buckets.length; i++) {
            for (HashEntry e = buckets[i]; e != null; e = e.next) {
                // Each copied entry is pushed onto the head, so every copied chain is in reverse
                // order.
                copy[i] = new HashEntry(e.key, e.value, copy[i]);
            }
        }
        return new HashtableEnumerator(copy, false);
    }
}

package com.lantelio.jintegra;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class HashtableEnumerator implements Enumeration {

    boolean keys;
    int index;
    HashEntry[] buckets;
    HashEntry nextEntry;

    HashtableEnumerator(HashEntry[] buckets, boolean keys) {
        this.buckets = buckets;
        this.keys = keys;
        index = buckets.length;
    }

    public boolean hasMoreElements() {
        // If there is already a next entry then there is a next
        //  element
        if (nextEntry != null) {
            return true;
        }
        // For each possible bucket index...
        while (index-- > 0) {
            // If there are no entries in that bucket then ignore it
            if ((nextEntry = buckets[index]) != null) {
                // Otherwise start with the first entry of this bucket
                return true;
            }
        }
        // Nothing found
        return false;
    }

    public Object nextElement() {
        // If there is no next entry yet then look for one
        if (nextEntry == null) {
            // For each possible bucket index...
            while (index-- > 0) {
                // If there are no entries in that bucket then ignore it
                if ((nextEntry = buckets[index]) != null) {
                    // Otherwise start with the first entry of this bucket
                    break;
                }
            }
        }
        // If there is an next entry then return it
        if (nextEntry != null) {
            HashEntry entry = nextEntry;
            // Update the next entry pointer to the next next entry
            nextEntry = entry.next;
            return (keys ? entry.key : entry.value);
        } else {
            throw new NoSuchElementException(decode(""));
        }
    }

    private static String decode(String text) {
        char[] altKey = { 'l', 'L', 'S', '7', 0x7f };
        char[] chars = text.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= altKey[i % altKey.length];
        }
        return new String(chars);
    }
}

/*
 * Keeps one static, process-wide table of license values: package code writes it, any code reads
 * it.
 */
package com.dorrotor.license;

import java.util.Hashtable;

/**
 * Holds the values read from the license, by key.
 */
public class Container {
    /**
     * Hashtable throws on a null key, and on a null value put.
     */
    private static Hashtable values = new Hashtable();

    private Container() {}

    public static Object getValue(String key) {
        return values.get(key);
    }

    protected static void setValue(String key, Object value) {
        values.put(key, value);
    }

    protected static void register(String key, Object value) {
        values.put(key, value);
    }
}

package com.dorrotor.license;

import java.util.Hashtable;

/**
 * The named parts of the license key.
 */
class JintegraConstants {
    // the parts are hidden strings: none of them stands in this tree
    private Hashtable parts = new Hashtable();

    protected String lookup(String name, Object caller) {
        Object part = parts.get(name);
        return null == part ? "" : (String)part;
    }
}

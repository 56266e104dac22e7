package com.lantelio.jintegra;

import java.util.Vector;

/**
 * The classes registered as licensed through PDUManagerImpl.registerClass.
 */
final class LicensedClasses {

    private static Vector classes = new Vector();

    static void registerClass(Class clazz) {
        classes.addElement(clazz);
    }
}

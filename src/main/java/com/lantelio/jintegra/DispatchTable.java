/*
 * Keeps, for one target object, the dispatch wrappers exported to it, each under a numeric cookie
 * drawn from a counter that all tables share. export builds a Dispatch around an object reference
 * through a constructor found by reflection, hands it to the target's export method and records
 * it. remove takes the cookie out, then passes the dispatch to the target's release method and to
 * Cleaner. enumerateRefs hands out cookies and references in batches, keeping one Enumeration per
 * caller key until removeEnumerator drops it.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <b>Internal Use Only</b> Stores dispatches for a particular object.
 */
final class DispatchTable {
    /**
     * Maps Long cookies returned by export to their Dispatch objects.
     */
    Hashtable dispatchesById = new Hashtable();
    /**
     * Key enumerations of dispatchesById, kept per caller key so that successive enumerateRefs
     * calls resume where the previous one stopped.
     */
    Hashtable enumerators = new Hashtable();
    Method releaseMethod;
    Method exportMethod;
    Object target;
    Constructor dispatchCtor;
    /**
     * Static, so cookies come from one sequence across all tables, starting at 1.
     */
    static long nextId = 1L;
    Object pointIpid;
    Uuid iid;

    Object getPointIpid() {
        return pointIpid;
    }

    Uuid getIid() {
        return iid;
    }

    DispatchTable(Object target, Method exportMethod, Method releaseMethod,
            Class dispatchClass, Object pointIpid, Uuid iid)
            throws NoSuchMethodException {
        this.target = target;
        this.exportMethod = exportMethod;
        this.releaseMethod = releaseMethod;
        this.pointIpid = pointIpid;
        this.iid = iid;
        // The constructor's parameter class is loaded once and cached
        dispatchCtor = dispatchClass.getConstructor(refClass == null ? (refClass = loadClass(getObf(""))) : refClass);
    }

    /**
     * Set by the first DispatchTable constructor that runs, then shared by all later ones.
     */
    static Class refClass;

    DispatchTable(Object target, Method exportMethod, Method releaseMethod,
            String dispatchName, Object pointIpid, Uuid iid)
            throws ClassNotFoundException, NoSuchMethodException {
        // Resolves the dispatch class by appending the getObf text to dispatchName, then delegates
        // to the Class-based constructor.
        this(target, exportMethod, releaseMethod, Class.forName(dispatchName
                + getObf("")), pointIpid, iid);
    }

    /**
     * Wraps objRef in a new dispatch, registers it with the target and returns the new cookie.
     */
    long export(StdObjRef objRef)
            throws InstantiationException, IllegalAccessException,
            InvocationTargetException {
        Object[] args = new Object[] { objRef };
        Dispatch dispatch = (Dispatch) dispatchCtor.newInstance(args);
        try {
            dispatch.queryInterface();
            // queryInterface may give the dispatch a different reference; the reference passed in
            // is then released here. An IOException is ignored, so the dispatch is still exported.
            if (dispatch.getObjRef() != objRef)
                Cleaner.release(objRef);
        } catch (IOException e) {
        }
        // The same array is reused so that the export method receives the dispatch, not the raw
        // reference.
        args[0] = dispatch;
        exportMethod.invoke(target, args);
        // The cookie is taken only after the export method returns, so a throwing export records
        // nothing.
        long id = nextId++;
        dispatchesById.put(new Long(id), dispatch);
        return id;
    }

    Dispatch remove(long id) throws IllegalAccessException,
            InvocationTargetException {
        // An unknown id yields null, and that null is still passed on to the release method.
        Dispatch dispatch = (Dispatch) dispatchesById.remove(new Long(id));
        Object[] args = new Object[] { dispatch };
        releaseMethod.invoke(target, args);
        Cleaner.release(dispatch);
        return dispatch;
    }
    /**
     * Fills the buffers with the next cookies and object references,
     * continuing the enumeration kept for the given key.
     * 
     * @param key
     *            (input)
     * @param cookies
     *            buffer to be updated with the connections' cookies
     * @param refs
     *            buffer to be updated with object references
     * @return the number of entries filled in
     */
    int enumerateRefs(Object key, long[] cookies, StdObjRef[] refs)
            throws IOException {
        Enumeration e = (Enumeration) enumerators.get(key);
        dispatchesById.size();
        // The first call for a key starts an enumeration over the current cookies; later calls
        // with the same key continue it.
        if (e == null) {
            e = dispatchesById.keys();
            enumerators.put(key, e);
        }
        int i = 0;
        // Fills at most cookies.length entries, so refs must be at least as long; e.g. with 5
        // cookies left and buffers of 3, one call returns 3, the next 2, then 0.
        for (; i < cookies.length; ++i) {
            if (!e.hasMoreElements())
                break;
            Long cookie = (Long) e.nextElement();
            cookies[i] = cookie.longValue();
            Dispatch dispatch = (Dispatch) dispatchesById.get(cookie);
            refs[i] = dispatch.getObjRef();
        }
        return i;
    }

    /**
     * Without this call the caller's enumeration stays in the table.
     */
    void removeEnumerator(Object key) {
        enumerators.remove(key);
    }

    static Class loadClass(String className) {
        try {
            // A missing class becomes NoClassDefFoundError, an unchecked error, so callers need
            // not declare ClassNotFoundException.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * XORs each character with one of five values chosen by its index modulo 5; e.g. index 7 uses
     * the third value. Applying it twice gives back the input.
     */
    private static String getObf(String text) {
        char[] p = text.toCharArray();
        int pLen = p.length;
        for (int i = 0; i < pLen; i++) {
            int xv;
            switch (i % 5) {
            case 0:
                xv = 0x73;
                break;
            case 1:
                xv = 0x3c;
                break;
            case 2:
                xv = 0x0f;
                break;
            case 3:
                xv = 0x07;
                break;
            default:
                xv = 0x14;
            }
            p[i] = (char) (p[i] ^ xv);
        }
        return new String(p);
    }
}

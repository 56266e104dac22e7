/*
 * Holds the fixed interface and class identifiers used across the library, a table mapping some of
 * them to readable names, and a list of interfaces reported as unsupported. Every identifier and
 * name is built at class load from a string run through xorDecode. The static block then fills
 * both collections and registers interface descriptors in InterfaceDesc.table, so loading this
 * class has that side effect. interfaceNameOf and interfaceName read the name table and fall back
 * to the identifier's own string form, while isUnsupported checks membership in the list.
 */
package com.lantelio.jintegra;

import java.util.Hashtable;
import java.util.Vector;

class InterfaceRegistry {

    /**
     * Two minutes: 2 * 60 * 1000 = 120000 ms.
     */
    public static final long PONG_SLEEP_INTERVAL_MILLIS = 2 * 60 * 1000;

    public static final int ORPHAN_TIMEOUT_MINUTES = 6;
    /**
     * Derived from the minute count so the two stay in step: 6 * 60 * 1000 = 360000 ms. The
     * product is computed in int and then widened to long, well within range.
     */
    public static final long ORPHAN_TIMEOUT_MILLIS = ORPHAN_TIMEOUT_MINUTES * 60 * 1000;

    /**
     * Each identifier is built from a decoded string; these field initialisers run in textual
     * order before the static block below, which relies on them already being set.
     */
    public static final Uuid IID_IDISPATCH = new Uuid(xorDecode(""));
    public static final Uuid IID_IDISPATCH_EX = new Uuid(xorDecode(""));
    public static final Uuid IID_IUNKNOWN = new Uuid(xorDecode(""));
    public static final Uuid ERROR_HANDLER_CLSID = new Uuid(xorDecode(""));
    public static final Uuid RECORD_HANDLER_CLSID = new Uuid(xorDecode(""));
    public static final Uuid RECORD_HANDLER_CLSID2 = new Uuid(xorDecode(""));
    public static final Uuid NULL_UUID = new Uuid(xorDecode(""));

    public static final Uuid ERR_UUID1 = new Uuid(xorDecode(""));
    public static final Uuid ERR_UUID2 = new Uuid(xorDecode(""));
    public static final Uuid ERR_UUID3 = new Uuid(xorDecode(""));

    public static final Uuid IID_IREM_UNKNOWN = new Uuid(xorDecode(""));
    public static final Uuid IID_ISUPPORT_ERROR_INFO = new Uuid(xorDecode(""));
    public static final Uuid IID_IPROVIDE_CLASS_INFO = new Uuid(xorDecode(""));

    public static final Uuid IID_ICONNECTION_POINT_CONTAINER = new Uuid(xorDecode(""));
    public static final Uuid IID_ICONNECTION_POINT = new Uuid(xorDecode(""));
    public static final Uuid IID_IENUM_CONNECTIONS = new Uuid(xorDecode(""));
    public static final Uuid IID_ITYPE_INFO = new Uuid(xorDecode(""));

    public static final Uuid IID_ISOMETHING = new Uuid(xorDecode(""));
    public static final Uuid IID_VB_COLLECTION = new Uuid(xorDecode(""));
    public static final Uuid IID_IENUM_VARIANT = new Uuid(xorDecode(""));
    public static final Uuid IID_IOXID_RESOLVER = new Uuid(xorDecode(""));
    public static final Uuid IID_IREMOTE_ACTIVATION = new Uuid(xorDecode(""));

    public static final Uuid ACTIVATOR_IPID = new Uuid(xorDecode(""));

    // MTS
    public static final Uuid IID_IOBJECT_CONTEXT = new Uuid(xorDecode(""));
    public static final Uuid IID_IGET_CONTEXT_PROPERTIES = new Uuid(xorDecode(""));
    public static final Uuid IID_IENUM_NAMES = new Uuid(xorDecode(""));
    public static final Uuid IID_ISECURITY_PROPERTY = new Uuid(xorDecode(""));
    public static final Uuid IID_IOBJECT_CONTROL = new Uuid(xorDecode(""));
    public static final Uuid IID_IOBJECT_CONTEXT_ACTIVITY = new Uuid(xorDecode(""));
    public static final Uuid IID_IMTS_EVENTS = new Uuid(xorDecode(""));
    public static final Uuid IID_IMTS_EVENT_INFO = new Uuid(xorDecode(""));
    public static final Uuid IID_IEVENT_MONIKER = new Uuid(xorDecode(""));
    public static final Uuid IID_IMTS_LOCATER = new Uuid(xorDecode(""));

    public static final Uuid IID_IPERSIST_PROPERTY_BAG = new Uuid(xorDecode(""));
    public static final Uuid IID_IPERSIST_STREAM_INIT = new Uuid(xorDecode(""));

    /**
     * Public and mutable; the static block fills it, and some constants above, such as the error
     * and activator identifiers, get no entry, so lookups can miss.
     */
    public static Hashtable uuidsToNames = new Hashtable();
    /**
     * Searched linearly by isUnsupported; the static block adds four identifiers to it.
     */
    public static Vector iidsWeDontSupport = new Vector();

    static {
        uuidsToNames.put(IID_IDISPATCH, xorDecode(""));
        uuidsToNames.put(IID_IDISPATCH_EX, xorDecode(""));
        uuidsToNames.put(IID_IUNKNOWN, xorDecode(""));

        uuidsToNames.put(IID_ISUPPORT_ERROR_INFO, xorDecode(""));
        uuidsToNames.put(IID_IPROVIDE_CLASS_INFO, xorDecode(""));
        uuidsToNames.put(IID_ICONNECTION_POINT_CONTAINER, xorDecode(""));
        uuidsToNames.put(IID_ICONNECTION_POINT, xorDecode(""));
        uuidsToNames.put(IID_IENUM_CONNECTIONS, xorDecode(""));
        uuidsToNames.put(IID_IENUM_CONNECTIONS, xorDecode(""));
        uuidsToNames.put(IID_ITYPE_INFO, xorDecode(""));
        uuidsToNames.put(IID_VB_COLLECTION, xorDecode(""));
        uuidsToNames.put(IID_IENUM_VARIANT, xorDecode(""));

        uuidsToNames.put(IID_IOBJECT_CONTEXT, xorDecode(""));
        uuidsToNames.put(IID_IGET_CONTEXT_PROPERTIES, xorDecode(""));
        uuidsToNames.put(IID_IENUM_NAMES, xorDecode(""));
        uuidsToNames.put(IID_ISECURITY_PROPERTY, xorDecode(""));
        uuidsToNames.put(IID_IOBJECT_CONTROL, xorDecode(""));
        uuidsToNames.put(IID_IOBJECT_CONTEXT_ACTIVITY, xorDecode(""));
        uuidsToNames.put(IID_IMTS_EVENTS, xorDecode(""));
        uuidsToNames.put(IID_IMTS_EVENT_INFO, xorDecode(""));
        uuidsToNames.put(IID_IEVENT_MONIKER, xorDecode(""));
        uuidsToNames.put(IID_IMTS_LOCATER, xorDecode(""));

        uuidsToNames.put(IID_IPERSIST_PROPERTY_BAG, xorDecode(""));
        uuidsToNames.put(IID_IPERSIST_STREAM_INIT, xorDecode(""));

        // Add to collection of IIDs we don't support
        iidsWeDontSupport.addElement(IID_IPERSIST_PROPERTY_BAG);
        iidsWeDontSupport.addElement(IID_IPERSIST_STREAM_INIT);
        iidsWeDontSupport.addElement(IID_IDISPATCH_EX);
        iidsWeDontSupport.addElement(IID_IPROVIDE_CLASS_INFO);

        // Vtable calls on IEnumVARIANT go to the members of an EnumerationWrapper; IDispatch has no member table
        InterfaceDesc.table.put(IID_IENUM_VARIANT, EnumerationWrapper.interfaceDesc(IID_IENUM_VARIANT));
        // Registers a descriptor for IDispatch with Dispatch.class and null for the other object
        // arguments, alongside the enumeration descriptor put just above.
        InterfaceDesc.table.put(IID_IDISPATCH, new InterfaceDesc(IID_IDISPATCH, Dispatch.class, null, 7, null));
    }

    /**
     * Get the name of the given iid, or the iid's own string form if it is not a known iid.
     */
    static String interfaceNameOf(String iid) {
        // Converts the text to a Uuid and delegates, so the lookup and fallback are the same as
        // for interfaceName.
        return interfaceName(new Uuid(iid));
    }

    static String interfaceName(Uuid iid) {
        // Hashtable.get throws NullPointerException for a null key and returns null for an
        // identifier with no entry.
        Object n = uuidsToNames.get(iid);

        if (n != null) {
            return n.toString();
        }

        // An unknown identifier is shown in the Uuid's own string form rather than as null.
        return iid.toString();
    }

    /**
     * True if the given iid is one of the interfaces we don't implement in this library
     */
    static boolean isUnsupported(Uuid iid) {
        // Vector.contains calls equals against each element in turn.
        return iidsWeDontSupport.contains(iid);
    }

    /**
     * Returns a new string in which each character is XORed with one of five fixed keys chosen by
     * its index modulo 5, so index 0 and index 5 use the same key.
     */
    private static String xorDecode(String s){
        char[] chars = s.toCharArray();
        for(int i = 0, len = chars.length; i < len; i++){
            // The key cycles with period five: index 7 gives 7 % 5 = 2 and takes the third key.
            switch(i % 5){
                case 0:
                    chars[i] = (char)(chars[i] ^ 64);
                    break;
                case 1:
                    chars[i] = (char)(chars[i] ^ 9);
                    break;
                case 2:
                    chars[i] = (char)(chars[i] ^ 22);
                    break;
                case 3:
                    chars[i] = (char)(chars[i] ^ 42);
                    break;
                default:
                    chars[i] = (char)(chars[i] ^ 25);
                    break;
            }
        }
        // toCharArray gave a fresh array, so the caller's string is left unchanged.
        return new String(chars);
    }
}

package com.lantelio.jintegra;

/**
 * Stand-in for the native mode's object proxies, which need the Windows COM
 * libraries this machine lacks. Native mode is never on here
 * (Dispatch.isNativeMode), so only registerClass is reached; the others refuse.
 */
final class NativeObjectProxy extends ObjectProxy {

    private static final java.util.Vector registered = new java.util.Vector();

    private NativeObjectProxy() {
        super(null, null);
    }

    void release() {
    }

    static void registerClass(Class clazz) {
        registered.addElement(clazz);
    }

    static ObjectProxy proxyFor(Object javaObject) {
        throw new UnsupportedOperationException(ErrorMessages.CANNOT_USE_NATIVE_CODE_AS_INIT_FAILED);
    }

    static long thunkFor(Object javaObject, String iid) {
        throw new UnsupportedOperationException(ErrorMessages.CANNOT_USE_NATIVE_CODE_AS_INIT_FAILED);
    }
}

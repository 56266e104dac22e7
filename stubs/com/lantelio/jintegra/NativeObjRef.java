package com.lantelio.jintegra;

/**
 * Stand-in for a native mode reference to a COM interface (a native thunk),
 * which needs the Windows COM libraries this machine lacks.
 */
final class NativeObjRef extends StdObjRef {

    NativeObjRef(String iid, int flags, long thunk) {
        super(0L, 0L, null, null);
        throw new UnsupportedOperationException(ErrorMessages.CANNOT_USE_NATIVE_CODE_AS_INIT_FAILED);
    }

    ObjectProxy getProxy() {
        throw new UnsupportedOperationException(ErrorMessages.CANNOT_USE_NATIVE_CODE_AS_INIT_FAILED);
    }
}

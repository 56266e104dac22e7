package com.lantelio.jintegra;

import java.io.IOException;

/**
 * Class to encapsulate a proxy to an IConnectionPoint.
 */
class ConnectionPoint {
    // true until the class has been registered
    private static boolean initialized = true;
    /** Reference to stub. */
    private StdObjRef pointRef;
    static Class pointClass;

    void release(AuthInfo ai) {
        pointRef.release(ai);
    }

    protected static synchronized void init4() {
        if (initialized) {
            try {
                PDUManagerImpl.registerClass(pointClass == null ? (pointClass = loadClass(decodeText(""))) : pointClass);
                initialized = false;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Constructor for an existing connection point.
     */
    ConnectionPoint(StdObjRef cpRef) throws IOException
    {
        init4();
        pointRef = cpRef;
    }

    /**
     * Subscribe a listener as a sink for this connection point. This is the
     * method for the Advise packet.
     */
    Long subscribe(Object sink, Object listener, AuthInfo authInfo) throws IOException {
        Advise adviseConnectionPoint = new Advise(sink);
        pointRef.invoke(adviseConnectionPoint, InterfaceRegistry.IID_ICONNECTION_POINT, authInfo);

        ObjectProxy sinkProxy = null;
        if (Dispatch.isNativeMode()) {
            sinkProxy = ((NativeObjRef) adviseConnectionPoint.getObjRef()).getProxy();
        } else {

            sinkProxy = ObjectExporter.getProxyFor(adviseConnectionPoint.getObjRef().getObject());
        }
        if (sinkProxy == null) {
            Log.logError(ErrorMessages.translate(ErrorMessages.CANNOT_FIND_OBJECT_PROXY, adviseConnectionPoint.getObjRef()));
        }

        // attach the listener to the sink proxy
        else sinkProxy.setListener(listener);

        return new Long(adviseConnectionPoint.getCookie());
    }

    /**
     * Unsubscribe the sink registered under the given cookie. This is the
     * method for the UnAdvise packet.
     */
    void unsubscribe(Long cookie, Object sink, AuthInfo authInfo) throws IOException {
        ObjectProxy sinkProxy = null;
        if (Dispatch.isNativeMode()) {
            sinkProxy = NativeObjectProxy.proxyFor(sink);
        } else {
            sinkProxy = ObjectExporter.getProxyFor(sink);
        }
        if (sinkProxy == null) {
            Log.logError(ErrorMessages.translate(ErrorMessages.ATTEMPT_TO_UNSUBSCRIBE_FROM_UNKNOWN_LISTENER, sink));
            return;
        }

        UnAdvise unAdviseConnectionPoint = new UnAdvise(cookie);
        pointRef.invoke(unAdviseConnectionPoint, InterfaceRegistry.IID_ICONNECTION_POINT, authInfo);
        sinkProxy.setListener(null);
    }

    /**
     * Get an enumerator for the connections of this connection point.
     */
    ConnectionPointEnumerator openEnumerator(AuthInfo authInfo) throws IOException {
        ConnectionPointsEnumCall enumeratorReq = new ConnectionPointsEnumCall();
        pointRef.invoke(enumeratorReq, InterfaceRegistry.IID_ICONNECTION_POINT, authInfo);
        return new ConnectionPointEnumerator(enumeratorReq.getRef(), authInfo);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        int size = chars.length;
        for (int i = 0; i < size; i++) {
            chars[i] ^= i % 5 == 0 ? 115
                    : (i % 5 == 1 ? 42
                            : (i % 5 == 2 ? 91
                                    : (i % 5 == 3 ? 50 : 118)));
        }
        return new String(chars);
    }
}

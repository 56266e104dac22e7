package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/* Class to encapsulate a proxy to an IConnectionPointContainer */
class ConnectionPointContainer {

    /** Reference to stub. */
    private StdObjRef containerRef;
    /** Cached connection points. */
    private Hashtable pointCache = new Hashtable();

    protected void finalize() throws Throwable {
        super.finalize();
        containerRef = null;
        if (pointCache != null) {
            pointCache.clear();
            pointCache = null;
        }
    }

    public void release(AuthInfo ai) {
        containerRef.release(ai);
        containerRef = null;
        for (Enumeration e = pointCache.elements(); e.hasMoreElements();) {
            ConnectionPoint cp = (ConnectionPoint) e.nextElement();
            cp.release(ai);
        }
        pointCache.clear();
        pointCache = null;
    }

    /**
     * Construct from an existing StdObjRef.
     */
    ConnectionPointContainer(
            StdObjRef stdRef, AuthInfo authInfo) throws java.io.IOException {
        containerRef = stdRef.queryInterface(InterfaceRegistry.IID_ICONNECTION_POINT_CONTAINER, authInfo);
        if (containerRef == null) {
            throw new ClassCastException(ErrorMessages.REMOTE_COM_OBJECT_NOT_SUPPORT_ICONNECTION_POINT_CONTAINER);
        }
    }

    /**
     * Find a connection point by the given UUID in the target object.
     */
    ConnectionPoint findPoint(Uuid cpIid, AuthInfo authInfo) throws IOException {
        // Look up a cached connection point
        ConnectionPoint conn = (ConnectionPoint) pointCache.get(cpIid);

        // Return one if it was a hit
        if (conn != null) {
            return conn;
        }
        FindConnectionPoint findReq = new FindConnectionPoint(cpIid);
        containerRef.invoke(findReq, InterfaceRegistry.IID_ICONNECTION_POINT_CONTAINER, authInfo);
        StdObjRef connRef = findReq.getConnectionPoint();
        conn = new ConnectionPoint(connRef);
        pointCache.put(cpIid, conn);
        return conn;
    }
}

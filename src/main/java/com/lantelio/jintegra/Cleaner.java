package com.lantelio.jintegra;

import com.lantelio.spi.Executable;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Releases COM references held by Java objects, tells the listeners when an
 * exported object is no longer referenced, and, run repeatedly on the
 * executor, drops exported objects whose lease or idle time has run out.
 */
public class Cleaner implements Executable {
    private static Vector listeners = new Vector();

    public void execute() {
        ObjectExporter.collectGarbage();
        ObjectExporter.expireProxies();
    }

    /**
     * Releases the COM reference held by the given object.
     */
    public static void release(Object o) {
        if (o instanceof RemoteObjRef) {
            o = ((RemoteObjRef) o).getJintegraDispatch();
        }
        try {
            if (o instanceof Dispatch) {
                ((Dispatch) o).release();
            } else if (o instanceof StdObjRef) {
                ((StdObjRef) o).release(null);
            }
        } catch (IOException e) {
            Log.logError(ErrorMessages.translate(ErrorMessages.RELEASER_GOT_EXCEPTION, e, o));
        }
    }

    /**
     * Releases every reference this JVM holds on remote objects.
     */
    public static void releaseAll() {
        RemoteOxidResolver.shutdownAll();
    }

    static void addUnreferencedListener(Unreferenced listener) {
        listeners.addElement(listener);
    }

    static void objectUnreferenced(Object o) {
        for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
            ((Unreferenced) e.nextElement()).objectUnreferenced(o);
        }
    }
}

package com.lantelio.jintegra;

import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Tracks causality IDs per UUID, and the UUID of each thread.
 */
final class CausalityTracker {

    /*
     * Per-thread state
     */

    /** Map of java.lang.Thread to Uuid */
    private static Hashtable threadUuids = new Hashtable();

    /*
     * Shared state.
     */
    /** Map of Uuid to Vector of Long */
    private static Hashtable causalityIds = new Hashtable();

    static void redirect(PrintStream out) {
    }

    /**
     * Returns the UUID of the current thread and records the causality ID under it.
     * A causality ID of 0 yields a fresh UUID without recording anything.
     */ 
    static synchronized Uuid beginCausality(long causalityID, String info) {
     

        if (causalityID == 0) {
            return new Uuid();
        }

        Thread currentThread = Thread.currentThread();

        // find or create the UUID for this thread
        Uuid uuid = (Uuid) threadUuids.get(currentThread);
        if (uuid == null) { // none found, create new UUID entry

            uuid = new Uuid();
            
            Vector causalityIdList = new Vector();
            causalityIdList.addElement(new Long(causalityID));
            causalityIds.put(uuid, causalityIdList);
            
            
            return uuid;
        } // uuid==null 


        Vector causalityIdList = (Vector) causalityIds.get(uuid);
        if (causalityIdList == null) {
            causalityIdList = new Vector();
            causalityIds.put(uuid, causalityIdList);
        }
        causalityIdList.addElement(new Long(causalityID));

        return uuid;

    }

    /**
     * Removes the causality ID from the list of the given UUID, dropping the list once empty.
     */ 
    static synchronized void endCausality(long causalityID, String info, Uuid uuid) {

        if (causalityID == 0) {return;}
            

        Vector causalityIdList = (Vector) causalityIds.get(uuid);
        if (causalityIdList == null) {
            Log.logError(ErrorMessages.translate(ErrorMessages.CLEAR_CAUSALITY_ID_AFTER_OUTBOUND_REQUEST_TO, Long.toString(causalityID), info));
            return;
        }
        causalityIdList.removeElement(new Long(causalityID));
        if (causalityIdList.size() == 0) {
            causalityIds.remove(uuid);
        }

    }

    static Uuid currentUuid() {
        return (Uuid) threadUuids.get(Thread.currentThread());
    }

    static synchronized boolean isPending(Long causalityId) {
        Thread currentThread = Thread.currentThread();
        Uuid uuid = (Uuid) threadUuids.get(currentThread);
        if (uuid == null) {
            return false;
        }
        Vector causalityIdList = (Vector) causalityIds.get(uuid);
        if (causalityIdList != null && causalityIdList.contains(causalityId)) {
            return true;
        }
        return false;
    }

    static synchronized void setCurrentUuid(Uuid uuid) {
        Thread currentThread = Thread.currentThread();
        threadUuids.put(currentThread, uuid);
    }

    static synchronized void clearCurrentUuid() {
        Thread currentThread = Thread.currentThread();
        threadUuids.remove(currentThread);
    }
}

/*
 * Tracks, for one remote exporter identified by an oxid, how many references the local side holds
 * on each interface uuid and on each object id. It sends the matching remote-unknown calls over a
 * connection that is filled in lazily through a RemoteOxidResolver. A release either goes out at
 * once, through releaseRef and then a RemAddRefCall, or, when batching is on, becomes a
 * ReleaseTask that feeds batchedRefs; flushBatchedRefs swaps that table out and sends it in one
 * call. releaseAllRefs flushes the batch, sends the remaining counts and marks the exporter
 * released, after which queryInterface and sendRequest throw. The two count tables are guarded by
 * the exporter's monitor, while the batch is guarded by its own current table object.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

final class RemObjectExporter
{
    /**
     * Set by the first constructor or by setResolver; when it is null, ensureConnected asks the
     * resolver before any call.
     */
    private MonikerName connection;
    private Uuid remUnknownIpid;
    private long oxid;
    /**
     * Set only by releaseAllRefs and checked by checkNotReleased.
     */
    private boolean released = false;
    private RemoteOxidResolver manager;
    /**
     * Read once at class load. When true, releaseRef removes this oxid from the resolver once both
     * count tables are empty.
     */
    private static boolean releaseWhenIdle = ConfigReader.releaseIdleExporters();
    /**
     * Maps an interface Uuid to its RefCount; it is updated together with refsByObjectId under
     * this exporter's monitor.
     */
    private Hashtable refsByUuid = new Hashtable();
    private Hashtable refsByObjectId = new Hashtable();
    /**
     * Maps a Uuid to its RefCount until the next flush. flushBatchedRefs replaces the whole table,
     * so code locks on the current table object rather than on this.
     */
    private Hashtable batchedRefs = new Hashtable();
    AuthInfo authInfo;
    /**
     * Read once at class load; when false, release always sends immediately.
     */
    static boolean batchingEnabled = Dispatch.isBatchingEnabled();

    long getOxid()
    {
        return oxid;
    }

    int getMajorVersion()
    {
        return manager.getMajorVersion();
    }

    int getMinorVersion()
    {
        return manager.getMinorVersion();
    }

    /**
     * Adds count to both tables in one synchronized block, creating a RefCount(count) for a key
     * seen for the first time. For example, addRef(u, 7, 2) stores RefCount(2) under u and under
     * 7, and a later addRef(u, 7, 3) passes 3 to add on both entries.
     */
    void addRef(Uuid uuid, long objectId, int count)
    {
        boolean traceMode = Dispatch.traceMode;
        String uuidCountStr = "";
        String objectIdCountStr = uuidCountStr;
        // Boxing the id lets equal ids map to the same Hashtable entry, since Long compares by
        // value.
        Long objectIdKey = new Long(objectId);
        int uuidCount = 0;
        int objectIdCount = 0;
        RefCount uuidCountObj;
        RefCount objectIdCountObj;
        synchronized(this)
        {
            uuidCountObj = (RefCount)refsByUuid.get(uuid);
            RefCount newUuidCountObj = new RefCount(count);
            boolean uuidIsNew = false;
            if (uuidCountObj == null) uuidIsNew = true;
            if (uuidIsNew)
            {
                refsByUuid.put(uuid, newUuidCountObj);
                if (traceMode)
                {
                    uuidCountObj.add(count);
                }
            }
            else
            {
                uuidCountObj.add(count);
            }
            // For a new entry, the reported count is the added count itself.
            uuidCount = uuidIsNew ? count : uuidCountObj.count;

            objectIdCountObj = (RefCount)refsByObjectId.get(objectIdKey);
            RefCount newObjectIdCountObj = new RefCount(count);
            boolean objectIdIsNew = false;
            if (objectIdCountObj == null) objectIdIsNew = true;
            if (objectIdIsNew)
            {
                refsByObjectId.put(objectIdKey, newObjectIdCountObj);
                if (traceMode)
                {
                    objectIdCountObj.add(count);
                }
            }
            else
            {
                objectIdCountObj.add(count);
            }
            objectIdCount = objectIdIsNew ? count : objectIdCountObj.count;
        }

        uuidCountStr += decodeString("") + uuid + decodeString("") + uuidCount;
        objectIdCountStr = uuidCountStr + decodeString("") + objectId + decodeString("") + objectIdCount;
    }

    /**
     * Lowers both counts by count and removes an entry only when it reaches exactly zero. For
     * example, an entry at 2 released by 3 would stay in the table at -1 and be logged as released
     * too many times. A missing entry is logged as non-existent.
     */
    void releaseRef(Uuid uuid, long objectId, int count)
    {
        boolean traceMode = Dispatch.traceMode;

        String uuidCountStr = "";
        String objectIdCountStr = uuidCountStr;
        Long objectIdKey = new Long(objectId);
        int uuidCount = 0;
        int objectIdCount = 0;
        RefCount uuidCountObj;
        RefCount objectIdCountObj;

        synchronized(this)
        {
            uuidCountObj = (RefCount)refsByUuid.get(uuid);
            if (uuidCountObj != null)
            {
                uuidCountObj.release(count);
                uuidCount = uuidCountObj.count;
                if (uuidCount == 0)
                {
                    refsByUuid.remove(uuid);
                }
            }

            objectIdCountObj = (RefCount)refsByObjectId.get(objectIdKey);
            if (objectIdCountObj != null)
            {
                objectIdCountObj.release(count);
                objectIdCount = objectIdCountObj.count;
                if (objectIdCount == 0)
                {
                    refsByObjectId.remove(objectIdKey);
                }
            }

            // This check runs on every release, including releases of unknown refs. The resolver
            // entry is dropped only when both tables are empty at the same moment.
            if (releaseWhenIdle && refsByUuid.size() == 0 && refsByObjectId.size() == 0)
            {
                manager.removeEntry(this.oxid);
            }
        }

        // This runs after the synchronized block, so the exporter lock is not held while the
        // errors are logged.
        if (uuidCountObj == null)
        {
            Log.logError(ErrorMessages.translate(ErrorMessages.ATTEMPT_TO_RELEASE_NON_EXISTENT, decodeString(""), uuid));
            if (traceMode) uuidCountStr = decodeString("") + uuid + decodeString("") + uuidCount;
        }
        else
        {
            uuidCountStr = decodeString("") + uuid + decodeString("") + uuidCount;
            if (uuidCount < 0)
            {
                Log.logError(ErrorMessages.translate(ErrorMessages.ATTEMPT_TO_RELEASE_TOO_MANY_TIMES, decodeString(""), uuid));
            }
        }

        if (objectIdCountObj == null)
        {
            Log.logError(ErrorMessages.translate(ErrorMessages.ATTEMPT_TO_RELEASE_NON_EXISTENT, decodeString(""), Long.toString(objectId)));
            if (traceMode) objectIdCountStr = uuidCountStr + decodeString("") + objectIdKey + decodeString("") + objectIdCount;
        }
        else
        {
            objectIdCountStr = uuidCountStr + decodeString("") + objectIdKey + decodeString("") + objectIdCount;
            if (objectIdCount < 0)
            {
                Log.logError(ErrorMessages.translate(ErrorMessages.ATTEMPT_TO_RELEASE_TOO_MANY_TIMES, decodeString(""), Long.toString(objectId)));
            }
        }
    }

    /**
     * setReleased(true) comes first so that queued ReleaseTasks which run later do nothing. The
     * batch is flushed next, and then the whole uuid table is sent in one call. When no uuid
     * counts remain, the method returns before released is set, so the exporter stays usable.
     */
    synchronized void releaseAllRefs()
    {
        ReleaseTask.setReleased(true);
        flushBatchedRefs();

        if (refsByUuid.size() == 0) return;
        Rpc call = new RemAddRefCall(refsByUuid);
        call.setVersion(getMajorVersion(), getMinorVersion());
        try
        {
            ensureConnected();
            call.invoke(BindContext.create(connection, InterfaceRegistry.IID_IREM_UNKNOWN, null), remUnknownIpid, oxid, InterfaceRegistry.IID_IREM_UNKNOWN);
        }
        catch (IOException e)
        {
            Log.logError(ErrorMessages.translate(Messages.ERROR_RELEASING_ALL_OBJ_REFS, e));
        }

        // It is set even when the call failed and the IOException was only logged.
        released = true;
    }

    // Adds every known object id that is not yet in the given vector
    void addObjectIds(Vector activeRefs)
    {
        boolean traceMode = Dispatch.traceMode;

        // Enumerating a clone keeps the loop unaffected by changes other threads make to
        // refsByObjectId meanwhile.
        final Enumeration enumOfIds = ((Hashtable)refsByObjectId.clone()).keys();

        // With traceMode off, first starts true, so the condition reduces to hasMoreElements and
        // each key is visited once.
        for (boolean first = !traceMode; (!first || enumOfIds.hasMoreElements()); first = true)
        {
            final Object objectId = enumOfIds.nextElement();
            final Vector targetVector = activeRefs;
            // The contains check keeps activeRefs free of duplicates; Vector.contains uses equals,
            // so Long ids match by value.
            while (!targetVector.contains(objectId))
            {
                if (!traceMode)
                {
                    targetVector.addElement(objectId);
                    break;
                }
            }
        }
    }

    RemObjectExporter(long oxid, Uuid remUnknownIpid, MonikerName connection)
    {
        this.oxid = oxid;
        this.remUnknownIpid = remUnknownIpid;
        this.connection = connection;
    }

    /**
     * Leaves connection and remUnknownIpid null; the first call that needs them gets them through
     * ensureConnected.
     */
    RemObjectExporter(long oxid, RemoteOxidResolver manager)
    {
        this.oxid = oxid;
        this.manager = manager;
    }

    void setResolver(Uuid remUnknownIpid, MonikerName connection)
    {
        this.remUnknownIpid = remUnknownIpid;
        this.connection = connection;
    }

    private void ensureConnected() throws java.io.IOException
    {
        // The second check inside the lock lets a caller that waited skip the ping when another
        // thread has already filled connection.
        if (connection == null)
        {
            synchronized (this)
            {
                if (connection == null)
                {
                    manager.pingEntry(this, authInfo);
                }
            }
        }
    }

    /**
     * The remote call is sent first, and the local count is recorded only after invoke returns. An
     * IOException propagates and leaves the local counts unchanged.
     */
    void addRefRemote(Uuid interfaceUuid, long objectId, int pendingRefs, AuthInfo authinfo) throws java.io.IOException
    {
        Rpc call = new RemReleaseCall(interfaceUuid, pendingRefs);
        call.setVersion(getMajorVersion(), getMinorVersion());
        ensureConnected();
        call.invoke(BindContext.create(connection, InterfaceRegistry.IID_IREM_UNKNOWN, authinfo), remUnknownIpid, this.oxid, InterfaceRegistry.IID_IREM_UNKNOWN);
        addRef(interfaceUuid, objectId, pendingRefs);
    }

    /**
     * Merges the count into the batch under the current table's lock; id is not stored. For
     * example, two tasks for the same uuid with 1 and 2 leave one entry that was created as
     * RefCount(1) and then given add(2).
     */
    void addBatchedRef(Uuid dispatchUuid, long id, int pendingRefs)
    {
        RefCount refCount = new RefCount(pendingRefs);
        synchronized (batchedRefs)
        {
            RefCount previous = (RefCount)batchedRefs.get(dispatchUuid);
            if (previous == null)
            {
                batchedRefs.put(dispatchUuid, refCount);
                if (Dispatch.traceMode)
                {
                    previous.add(pendingRefs);
                }
            }
            else
            {
                previous.add(pendingRefs);
            }
        }
    }

    /**
     * Swaps in an empty table under the old table's lock, then sends the old contents in one call.
     * A failure is logged together with the batch and is not retried.
     */
    void flushBatchedRefs()
    {
        Hashtable oldBatched = batchedRefs;
        Hashtable newBatched = new Hashtable();
        synchronized (oldBatched)
        {
            batchedRefs = newBatched;
        }
        if (oldBatched.size() == 0) return;
        Rpc call = new RemAddRefCall(oldBatched);
        call.setVersion(getMajorVersion(), getMinorVersion());
        try
        {
            ensureConnected();
            call.invoke(BindContext.create(connection, InterfaceRegistry.IID_IREM_UNKNOWN, null), remUnknownIpid, oxid, InterfaceRegistry.IID_IREM_UNKNOWN);
        }
        catch (IOException e)
        {
            Log.logError(ErrorMessages.translate(Messages.ERROR_RELEASING_BATCHED_OBJ_REFS, oldBatched, e));
        }
    }

    /**
     * With batching on and immediateFlag false, the release becomes a ReleaseTask and the local
     * counts change only when that task runs. Otherwise the local counts drop first and the call
     * is sent afterwards. Any IOException from connecting or invoking is swallowed, so the counts
     * stay lowered even if the remote call failed, and the method returns normally.
     */
    void release(Uuid dispatchUuid, long id, int pendingRefs, boolean immediateFlag, AuthInfo authInfo) throws java.io.IOException
    {
        if (batchingEnabled && !immediateFlag)
        {
            Dispatch.getExecutor().executeOnce(new ReleaseTask(this, dispatchUuid, id, pendingRefs), null, null);
            return;
        }
        releaseRef(dispatchUuid, id, pendingRefs);

        Rpc call = new RemAddRefCall(dispatchUuid, pendingRefs);
        call.setVersion(getMajorVersion(), getMinorVersion());
        try
        {
            ensureConnected();
            call.invoke(BindContext.create(connection, InterfaceRegistry.IID_IREM_UNKNOWN, authInfo), remUnknownIpid, oxid, InterfaceRegistry.IID_IREM_UNKNOWN);
        }
        catch (IOException e)
        {}
    }

    StdObjRef queryInterface(Uuid ipid, Uuid iid, AuthInfo authinfo) throws java.io.IOException
    {
        checkNotReleased();
        // fails fast when no interface id is given
        iid.toString();

        QueryInterfaceCall call = new QueryInterfaceCall(ipid, iid);
        call.setVersion(getMajorVersion(), getMinorVersion());
        ensureConnected();
        call.invoke(BindContext.create(connection, InterfaceRegistry.IID_IREM_UNKNOWN, authinfo), remUnknownIpid, oxid, InterfaceRegistry.IID_IREM_UNKNOWN);
        // A missing reference is logged and reported as null rather than thrown.
        if (call.getRef() == null)
        {
            Log.logError(ErrorMessages.translate(ErrorMessages.RESPONSE_FROM_REM_QUERY_INTERFACE_FOR_IID, iid, ipid));
            return null;
        }
        else
        {
            StdObjRef result = call.getRef();
            // Ties the returned reference to the resolver's binding, to this exporter and to the
            // requested iid before returning it.
            result.attach(manager.getBinding(), this, iid);
            return result;
        }
    }

    /**
     * Unlike the remote-unknown calls, the request targets dispatchUuid and the caller's iid, with
     * this exporter's version and oxid.
     */
    void sendRequest(Uuid dispatchUuid, Rpc request, Uuid iid, AuthInfo authInfo) throws java.io.IOException
    {
        checkNotReleased();
        ensureConnected();
        BindContext context = BindContext.create(connection, iid, authInfo);
        context.setInterfaceId(iid);
        request.setVersion(getMajorVersion(), getMinorVersion());
        request.invoke(context, dispatchUuid, oxid, iid);
    }

    /**
     * Logs the message and then throws it as an unchecked RuntimeException, so callers need no
     * throws clause.
     */
    private void checkNotReleased()
    {
        if (released)
        {
            String msg = ErrorMessages.translate(ErrorMessages.CANNOT_USE_COM_OBJS, decodeString(""));
            Log.logError(msg);
            throw new RuntimeException(msg);
        }
    }

    public String toString()
    {
        // The oxid is shown in hexadecimal.
        return ErrorMessages.translate(ErrorMessages.REM_OBJECT_EXPORTER_TO_STRING, Long.toHexString(oxid), connection);
    }
    // XOR-decodes an obfuscated string with a five-byte repeating key
    private static String decodeString(String str) {
            char[] chars = str.toCharArray();
            int key = 0;
            int len = chars.length;
            while(key < len) {
            char charAt = chars[key];
            char c = 0;
            // The index mod 5 selects the key character; for example, index 9 uses the default
            // case.
            switch (key % 5) {
                    case 0:
                c = (char)95;
                break;
                    case 1:
                c = (char)126;
                break;
                    case 2:
                c = (char)33;
                break;
                    case 3:
                c = (char)58;
                break;
                    default:
                c = (char)90;
                break;
            }
            chars[key++] = (char)(charAt ^ c);
            }
            return new String(chars);
        }
}

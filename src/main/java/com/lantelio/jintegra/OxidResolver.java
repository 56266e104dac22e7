/*
 * Answers the OXID resolver calls of DCOM: resolving the local exporter's bindings, pinging sets
 * of object ids and creating or updating those sets. The static initializer starts the connection
 * manager, builds the endpoint bindings and creates the shared ObjectExporter before any call
 * arrives. handle picks a routine by operation number; each routine reads its request from the NDR
 * reader and writes the whole reply before handle sends it, or sends the HRESULT error instead.
 * Ping sets live in a static table from set id to a Vector of object ids, shared by all callers,
 * and each ping touches the exported proxies whose ids it lists.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

final class OxidResolver {
    private static final Uuid clsid = new Uuid(getObf(""));
    int localPort = 117669;
    /**
     * Accepted in writeBindings as a local OXID, alongside ObjectExporter.getOxid().
     */
    static final long localOxid = 7021788454466775370L;
    static Uuid localGuid;
    /**
     * Ping set id to Vector of object ids; filled by updateSet and read by simplePing.
     */
    private static Hashtable setsById;
    private static Hashtable setsByOid;
    private static MonikerName endpoints;

    static boolean started = false;
    static boolean stopped = false;
    static OxidResolver instance = new OxidResolver();
    static ObjectExporter exporter;
    static {
        // The connection manager must be initialised before its string bindings are read; each one
        // becomes a TCP binding of the endpoints.
        ConnectionManager.init(-1);
        endpoints = new MonikerName();
        String[] strBindings = ConnectionManager.getStringBindings();
        for (int i = 0; i < strBindings.length; ++i) {
            endpoints.addBinding(MonikerName.NCACN_IP_TCP, strBindings[i]);
        }

        // Two security bindings follow the TCP bindings, and the exporter receives the complete
        // set.
        endpoints.addSecurityBinding(10, 0xffff, "");
        endpoints.addSecurityBinding(0, 0, "");

        exporter = new ObjectExporter(endpoints);

        setsById = new Hashtable();
        localGuid = new Uuid();
        setsByOid = new Hashtable();
    }

    static MonikerName getEndpoints() {
        return endpoints;
    }

    /**
     * <p>
     * Handles one call on the OXID resolver interface and sends the reply,
     * or the error, on the given connection.
     */
    void handle(PduConnection conn, NdrInputReader in, int opnum,
            long callId, int contextId,
            Uuid objectUuid, Uuid causalityId, int hasAuthTrailer, PrintStream ps) {
        // An IOException while building or sending is dropped, so the caller then gets no reply at
        // all.
        try {
            NDRWriter writer = new NDRWriter(true, ps);
            writer.setAligned(true);
            // Replies are buffered in the writer, so an HResultException thrown midway discards
            // the partial reply and sends an error response instead.
            try {
                switch (opnum) {
                case 0:
                    writeBindings(in, writer, false);
                    break;
                case 1:
                    simplePing(in, writer);
                    break;
                case 2:
                    updateSet(in, writer);
                    break;
                case 3:
                    // Reads an empty request and replies with a structure holding only a zero
                    // status.
                    in.beginStruct(getObf(""));
                    in.endStruct();
                    writer.beginStruct(getObf(""));
                    writer.writeUnsignedLong(0L, getObf(""), getObf(""));
                    writer.endStruct();
                    break;
                case 4:
                    writeBindings(in, writer, true);
                    break;
                default:
                    // Unknown operation numbers are logged at debug level and answered with
                    // HRESULT error code 1745.
                    Log.log(Log.LEVEL_DEBUG, ErrorMessages
                            .translate(Messages.IOXID_RESOLVER_METHOD_NOT_IMPLEMENTED, Integer.toString(opnum)));
                    throw new HResultException(AutomationException.ERROR_CODE_1745);
                }

                conn.sendFragments(writer, callId, contextId, 0L);
            } catch (HResultException e) {
                conn.sendResponse(e, callId, contextId);
            }
        } catch (IOException e) {
        }
    }

    /**
     * Does nothing.
     */
    static void dumpStatus(PrintStream out) {
    }

    /**
     * <p>
     * Reads a set id and touches every known object of that set. Replies with
     * status 1 if the set is unknown, otherwise with status 0.
     * 
     * @param in
     *            buffer containing the marshalled set id
     * @param out
     *            buffer the reply is written to
     * @exception IOException
     *                if communication error or marshalling error
     */
    private void simplePing(NdrInputReader in, NDRWriter out) throws IOException {
        in.beginStruct(getObf(""));
        long setId = in.readHyper(getObf(""), getObf(""));
        in.endStruct();
        // Set ids are looked up as Long keys; an id that updateSet never stored is not found.
        Vector oids = (Vector) setsById.get(new Long(setId));
        out.beginStruct(getObf(""));
        if (oids == null) {
            Log.log(Log.LEVEL_ERROR, ErrorMessages.translate(ErrorMessages.REQUEST_RECEIVED_ON_UNKNOWN_SET, getObf(""),
                Long.toString(setId)));
            out.writeUnsignedLong(1L, getObf(""), getObf(""));
            out.endStruct();
            return;
        }
        touchSet(setId, oids);
        out.writeUnsignedLong(0L, getObf(""), getObf(""));
        out.endStruct();
    }

    // Touches each object of the set that is still exported
    private void touchSet(long setId, Vector oids) {
        for (Enumeration en = oids.elements(); en.hasMoreElements();) {
            Long oid = (Long) en.nextElement();
            // Ids the exporter no longer knows are skipped but stay in the set.
            ProxyComObject proxy = ObjectExporter.getByOid(oid);
            if (proxy != null)
                proxy.touch();
        }
    }

    /**
     * <p>
     * Reads a ping set. A set id of 0 creates a new set, an unknown id is
     * created as well. Adds the listed object ids, touches the set's objects,
     * removes the listed deleted ids and writes the set id back.
     * 
     * @param rdr
     *            buffer containing the marshalled ping set
     * @param out
     *            buffer the reply is written to
     * @exception IOException
     *                if communication error or marshalling error
     */
    private void updateSet(NdrInputReader rdr, NDRWriter out) throws IOException {
        PingSet ping = new PingSet();
        ping.readFrom(rdr);
        long pingId = ping.getPingId();
        Vector oids;
        if (pingId == 0) {
            // A new set's id is the current time in milliseconds, which the reply returns to the
            // caller.
            pingId = System.currentTimeMillis();
            oids = new Vector();
            setsById.put(new Long(pingId), oids);
        } else {
            oids = (Vector) setsById.get(new Long(pingId));
            if (oids == null) {
                Log.log(Log.LEVEL_ERROR, ErrorMessages.translate(ErrorMessages.REQUEST_RECEIVED_ON_UNKNOWN_SET_CREATING_IT,
                    getObf(""), Long.toString(pingId)));
                oids = new Vector();
                setsById.put(new Long(pingId), oids);
            }
        }
        Vector adds = ping.getAdd();
        Vector dels = ping.getDel();
        // Ids are appended without a duplicate check, and removeElement drops only the first
        // match, so an id added twice needs two deletions.
        for (Enumeration en = adds.elements(); en.hasMoreElements();) {
            Object oid = en.nextElement();
            oids.addElement(oid);
        }
        // Touching happens between adds and deletes, so an id both added and deleted in one call
        // is touched once before it is dropped.
        touchSet(pingId, oids);
        for (Enumeration en = dels.elements(); en.hasMoreElements();) {
            Object oid = en.nextElement();
            oids.removeElement(oid);
        }
        // The reply always carries the set id, new or existing, with status 0.
        ping.setPingId(pingId);
        ping.writeReply(out, 0L);
    }

    /**
     * Reads a resolve request (an OXID, a count, an unsigned int and that many unsigned shorts,
     * all ignored but the OXID) and replies with the exporter's bindings, the IPID of its remote
     * unknown and, for the second variant, an extra structure.
     */
    private void writeBindings(NdrInputReader in, NDRWriter out, boolean resolveOxid2)
            throws IOException {
        String tag = getObf("")
                + (resolveOxid2 ? "" : "") + getObf("");
        in.beginStruct(tag + getObf(""));
        long oxid = in.readHyper(getObf(""), getObf(""));
        int protoCount = in.readUnsignedShort(getObf(""), getObf(""));
        in.readUnsignedInt(getObf(""), getObf(""));
        for (int i = 0; i < protoCount; ++i) {
            in.readUnsignedShort(getObf(""), getObf("")
                    + i + "");
        }
        in.endStruct();

        out.beginStruct(tag + getObf(""));

        long status = 0;
        // An unknown OXID is only logged; the reply still carries this exporter's bindings and
        // status 0.
        if (oxid != ObjectExporter.getOxid() && oxid != localOxid) {
            Log.log(Log.LEVEL_ERROR, ErrorMessages.translate(ErrorMessages.REQUEST_RECEIVED_FOR_UNKNOWN_OXID, tag,
                Long.toHexString(oxid)));
        }
        MonikerName bindings = ObjectExporter.getBindings();
        // A fresh referent id marks the bindings pointer as non-null, as NDR requires for embedded
        // pointers.
        out.writeUnsignedLong(out.nextReferentId(), getObf(""), getObf(""));
        // Writes MonikerName's computed total length minus 2; e.g. a total of 40 is written as 38.
        out.writeUnsignedLong(bindings.computeTotalLength() - 2, getObf(""), getObf(""));
        bindings.write(out);
        out.writeUuid(ObjectExporter.getRemUnknownIpid(), getObf(""));
        out.writeUnsignedLong(1L, getObf(""), getObf(""));
        // Only the second variant adds a structure holding 5 and 2 before the status.
        if (resolveOxid2) {
            out.beginStruct(getObf(""));
            out.writeUnsignedShort(5, getObf(""), getObf(""));
            out.writeUnsignedShort(2, getObf(""), getObf(""));
            out.endStruct();
        }
        out.writeUnsignedLong(status, getObf(""), getObf(""));
        out.endStruct();
    }

    /**
     * XORs each character with one of five values chosen by its index modulo 5, with a key
     * different from DispatchTable's; applying it twice gives back the input.
     */
    private static String getObf(String text) {
        char[] p = text.toCharArray();
        int pLen = p.length;
        for (int i = 0; i < pLen; i++) {
            int xv;
            switch (i % 5) {
            case 0:
                xv = 0x30;
                break;
            case 1:
                xv = 0x47;
                break;
            case 2:
                xv = 0x0b;
                break;
            case 3:
                xv = 0x32;
                break;
            default:
                xv = 0x3a;
            }
            p[i] = (char) (p[i] ^ xv);
        }
        return new String(p);
    }

}

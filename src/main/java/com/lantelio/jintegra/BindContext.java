/*
 * Opens, pools and runs client associations to DCE/RPC peers. create and forBinding try each
 * address of a binding in turn. forAddress either reuses an idle association made with the same
 * AuthInfo instance or opens a new one, which connects through the PDUManager, binds the first
 * interface and, when authenticating, sends auth3. Later interfaces are added by bindInterface
 * with alter_context. The connection hands each received fragment to newPDU, which files it under
 * its call id and wakes the receiveReply waiters. release puts an association back in the pool,
 * and connectionClosed fails its waiters and takes it out.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Manager;
import com.lantelio.spi.PDUFeedable;
import com.lantelio.spi.PDUManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A client association: one connection to a peer, bound to the interfaces
 * called through it. Replies are sorted by call id as their fragments arrive.
 * Associations are pooled per address and credentials while not in use.
 */
final class BindContext implements PDUFeedable, RpcConstantsReader {

    /**
     * Maps an address to a Vector of released associations; all access is synchronized on this
     * table.
     */
    private static final Hashtable idle = new Hashtable();
    private static final Hashtable links = new Hashtable();
    /**
     * Incremented under the class lock, so each association gets its own auth context id, starting
     * at 1.
     */
    private static long authContextCounter = 0;

    boolean inUse = false;

    private final String address;
    private final AuthInfo authInfo;
    private final Auth authenticator;
    private OutputStream out;
    private long callId = 0;
    private final long authContextId;
    private long assocGroupId = 0;
    /**
     * Kept until a bind_ack carries a nonzero max_recv_frag.
     */
    private int maxFragmentSize = 5840;
    private Uuid interfaceId;
    /**
     * Maps an interface to its presentation context id, numbered 0, 1, 2 in order of first
     * request.
     */
    private final Hashtable contextIds = new Hashtable();
    private final Vector boundInterfaces = new Vector();
    /**
     * Maps a call id to the fragments received so far; completed holds ids whose last fragment
     * arrived; ignored holds ids whose fragments are to be dropped on arrival.
     */
    private final Hashtable replies = new Hashtable();
    private final Vector completed = new Vector();
    private final Vector ignored = new Vector();
    private boolean closed = false;

    BindContext(String address, AuthInfo authInfo) {
        this.address = address;
        this.authInfo = authInfo;
        this.authenticator = Auth.create(authInfo);
        synchronized (BindContext.class) {
            this.authContextId = ++authContextCounter;
        }
    }

    /**
     * Returns an association bound to the interface on the object exporter
     * named by the binding, or on the host of the OXID resolver it was linked to.
     */
    static BindContext create(MonikerName binding, Uuid iid, AuthInfo authInfo) throws IOException {
        try {
            return forBinding(binding, iid, authInfo);
        }
        catch (IOException e) {
            // Every address of the binding failed, so retry each binding string's "[port]" on the
            // host of the linked resolver. For example, resolver "hostA[135]" and string
            // "srv[4711]" give "hostA[4711]". With no link, the first failure is rethrown.
            MonikerName resolver = (MonikerName) links.get(binding);
            if (resolver == null) {
                throw e;
            }
            // nextString walks a position kept in the moniker, so it must be reset before each
            // walk.
            resolver.reset();
            String host = hostOf(resolver.nextString());
            binding.reset();
            for (String s = binding.nextString(); s != null; s = binding.nextString()) {
                int open = s.indexOf('[');
                if (host != null && open != -1) {
                    try {
                        return forAddress(host + s.substring(open), iid, authInfo);
                    }
                    catch (IOException ignore) {
                    }
                }
            }
            throw e;
        }
    }

    /**
     * Returns an association bound to the interface at the first address of
     * the binding that accepts a connection.
     */
    static BindContext forBinding(MonikerName binding, Uuid iid, AuthInfo authInfo) throws IOException {
        // Keeps the last failure. A binding with no strings at all gets OBJECT_NOT_FOUND instead.
        IOException failure = null;
        binding.reset();
        for (String s = binding.nextString(); s != null; s = binding.nextString()) {
            try {
                return forAddress(s, iid, authInfo);
            }
            catch (IOException e) {
                failure = e;
            }
        }
        throw failure != null ? failure : new IOException(ErrorMessages.translate(ErrorMessages.OBJECT_NOT_FOUND, binding));
    }

    /**
     * Records the OXID resolver binding an object exporter's binding was obtained from.
     */
    static void linkBindings(MonikerName objectBinding, MonikerName resolverBinding) {
        links.put(objectBinding, resolverBinding);
    }

    private static BindContext forAddress(String address, Uuid iid, AuthInfo authInfo) throws IOException {
        BindContext context = null;
        synchronized (idle) {
            Vector pool = (Vector) idle.get(address);
            for (int i = 0; pool != null && i < pool.size(); i++) {
                BindContext c = (BindContext) pool.elementAt(i);
                // Matched by reference, not content: two AuthInfo objects with equal fields never
                // share an association.
                if (c.authInfo == authInfo) {
                    // Removed while holding the lock, so no two threads can take the same pooled
                    // association.
                    pool.removeElementAt(i);
                    context = c;
                    break;
                }
            }
        }
        if (context == null) {
            context = new BindContext(address, authInfo);
            // Connects outside the pool lock, so a slow connect does not block other lookups.
            context.open(iid);
        }
        context.inUse = true;
        return context;
    }

    static void release(BindContext context) {
        context.inUse = false;
        // A closed association is not pooled again.
        if (context.closed) {
            return;
        }
        synchronized (idle) {
            Vector pool = (Vector) idle.get(context.address);
            if (pool == null) {
                idle.put(context.address, pool = new Vector());
            }
            pool.addElement(context);
        }
    }

    private static String hostOf(String address) {
        int open = address == null ? -1 : address.indexOf('[');
        return open == -1 ? null : address.substring(0, open);
    }

    /**
     * Connects to "host[port]" and binds the first interface.
     */
    private void open(Uuid iid) throws IOException {
        // Expects "host[port]". For "srv[135]", open is 3, close is 7 and port is 135. An empty
        // host (open 0) or a missing bracket is rejected.
        int open = address.indexOf('[');
        int close = address.indexOf(']', open + 1);
        if (open <= 0 || close == -1) {
            throw new IOException(ErrorMessages.translate(ErrorMessages.OBJECT_NOT_FOUND, address));
        }
        int port;
        try {
            port = Integer.parseInt(address.substring(open + 1, close));
        }
        catch (NumberFormatException e) {
            throw new IOException(ErrorMessages.translate(ErrorMessages.OBJECT_NOT_FOUND, address));
        }
        // Thrown as a RuntimeException, so create's IOException fallback does not catch it.
        PDUManager manager = (PDUManager) Manager.get(PDUManager.class, BindContext.class);
        if (manager == null) {
            throw new RuntimeException(ErrorMessages.NO_SPI_DES);
        }
        out = manager.openConnection(address.substring(0, open), port, 0, 0, this);
        // The first bind goes out while callId is still 0, and bind waits for the reply filed
        // under 0.
        bind(new BindPacket(iid, 0, this, authenticator), iid);
        // auth3 gets no reply, so nothing is awaited after it is sent.
        if (!(authenticator instanceof NullAuth)) {
            NDRWriter writer = newWriter();
            RequestPdu auth3 = new RequestPdu(authenticator, authContextId);
            auth3.writeTo(writer);
            byte[] pdu = writer.toByteArray();
            // The fragment and auth lengths are known only after the whole PDU is written, so they
            // are patched into the header bytes afterwards.
            RpcHeader.writeLengths(pdu, pdu.length, auth3.getLength(), true);
            send(pdu);
        }
    }

    /**
     * Sends a bind or alter_context and reads its acknowledgement.
     */
    private void bind(BindPacket packet, Uuid iid) throws IOException {
        NDRWriter writer = newWriter();
        packet.write(writer);
        byte[] pdu = writer.toByteArray();
        RpcHeader.writeLengths(pdu, pdu.length, packet.getAuthLength(), true);
        send(pdu);
        // Waits under the current callId, so a caller must advance it first; bindInterface calls
        // nextCallId for that.
        Vector<byte[]> reply = receiveReply(new Long(callId));
        NdrInputReader in = newReader(reply.firstElement());
        RpcHeader header = new RpcHeader(in);
        IRpcCommonHeader common = (IRpcCommonHeader) InternalInstanciator.getObj(this);
        AuthPdu ack;
        // Only the first fragment is parsed. The acknowledgement type updates the association
        // group and fragment size, the other accepted type is parsed by AuthReplyPdu, and any
        // other type fails with a message naming the reply that was expected.
        if (header.getPacketType() == common.getValue(4)) {
            ack = new AuthPdu(in, header, authenticator);
            assocGroupId = ack.getAssocGroupId();
            if (ack.maxRecvFrag != 0) {
                maxFragmentSize = ack.maxRecvFrag;
            }
        }
        else if (header.getPacketType() == common.getValue(7)) {
            new AuthReplyPdu(in, header);
        }
        else {
            String expected = packet instanceof AlterContextPacket ? Messages.EXPECTED_ALTER_CONTEXT_RESP_BUT_GOT : Messages.EXPECTED_BIND_ACK_BUT_GOT;
            throw new IOException(ErrorMessages.translate(expected, Integer.toString(header.getPacketType())));
        }
        // Recorded only after an accepted reply, so a failed bind leads to another alter_context
        // on the next bindInterface.
        boundInterfaces.addElement(iid);
    }

    void setInterfaceId(Uuid iid) {
        interfaceId = iid;
    }

    /**
     * Makes the interface callable on this association (alter_context when it
     * is not yet bound) and its authentication that of the calling thread.
     */
    void bindInterface(Uuid iid) throws IOException {
        // Set on every call, even for an interface already bound, so Auth.current() on this thread
        // returns this association's authenticator.
        Auth.currentAuth.set(authenticator);
        if (!boundInterfaces.contains(iid)) {
            nextCallId();
            bind(new AlterContextPacket(iid, 0, this), iid);
        }
    }

    NDRWriter newWriter() {
        return new NDRWriter(true, null);
    }

    NdrInputReader newReader(byte[] pdu) {
        return new NdrInputReader(true, new ByteArrayInputStream(pdu), null);
    }

    /**
     * Returns a reader of reassembled stub data, its alignment counted from
     * the start of the PDU that carried it.
     */
    NdrInputReader newResponseReader(byte[] stub, boolean hasObjectUuid) {
        NdrInputReader reader = newReader(stub);
        // Alignment counts from the start of the PDU: 24 header bytes, or 40 when a 16-byte object
        // UUID follows the header.
        reader.setOffset(hasObjectUuid ? 40 : 24);
        return reader;
    }

    int getMaxFragmentSize() {
        return maxFragmentSize;
    }

    Auth getAuthenticator() {
        return authenticator;
    }

    long getAuthContextId() {
        return authContextId;
    }

    long getCallId() {
        return callId;
    }

    /**
     * Synchronized so that concurrent calls never share an id; the first id issued is 1.
     */
    synchronized long nextCallId() {
        return ++callId;
    }

    /**
     * Returns the presentation context id of the interface, numbering a new one.
     */
    int getContextId(Uuid iid) {
        // A null iid means the interface last given to setInterfaceId.
        if (iid == null) {
            iid = interfaceId;
        }
        synchronized (contextIds) {
            Integer id = (Integer) contextIds.get(iid);
            if (id == null) {
                // A new id equals the table size, so the first interface gets 0 and the second
                // gets 1; the lock keeps two threads from taking the same number.
                contextIds.put(iid, id = new Integer(contextIds.size()));
            }
            return id.intValue();
        }
    }

    long getAssocGroupId() {
        return assocGroupId;
    }

    void send(byte[] pdu) throws IOException {
        synchronized (this) {
            if (closed) {
                throw new IOException(ErrorMessages.DCOM_TO_REMOTE_OBJ_DISCONNECTED_IN_SEND);
            }
        }
        // Writing under the stream's lock keeps PDUs sent by different threads from interleaving.
        synchronized (out) {
            out.write(pdu);
            out.flush();
        }
    }

    /**
     * Drops the reply to the call, now or when it arrives.
     */
    synchronized void ignoreReply(Long id) {
        // If the reply is already complete, it is dropped now; otherwise newPDU discards its
        // fragments until the last one arrives.
        if (completed.removeElement(id)) {
            replies.remove(id);
        }
        else {
            ignored.addElement(id);
        }
    }

    /**
     * Waits for the last fragment of the reply to the call and returns all its fragments.
     */
    synchronized Vector<byte[]> receiveReply(Long id) throws IOException {
        // notifyAll wakes every waiter for any call, so each waiter rechecks its own id. A reply
        // that completed before the close is still returned.
        while (!completed.contains(id)) {
            if (closed) {
                throw new IOException(ErrorMessages.DCOM_TO_REMOTE_OBJ_DISCONNECTED_IN_WAIT_FOR_RESPONSE);
            }
            try {
                wait();
            }
            catch (InterruptedException e) {
                throw new IOException(e.toString());
            }
        }
        completed.removeElement(id);
        return (Vector<byte[]>) replies.remove(id);
    }

    /**
     * Files a received fragment under its call id.
     */
    public void newPDU(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        // The stream given to newPDU holds exactly one fragment, so it is read to its end.
        for (int n = in.read(chunk); n > 0; n = in.read(chunk)) {
            buffer.write(chunk, 0, n);
        }
        byte[] pdu = buffer.toByteArray();
        // Bit 0x10 of byte 4 marks little-endian data in DCE/RPC, so the call id is read in the
        // sender's byte order.
        Long id = new Long(RpcHeader.readCallId(pdu, (pdu[4] & 0x10) != 0));
        boolean last = (pdu[3] & ((IRpcCommonHeader) InternalInstanciator.getObj(this)).getValue(25)) != 0;
        synchronized (this) {
            // At the last fragment of an ignored call, the id is forgotten, so it cannot swallow a
            // later reply.
            if (ignored.contains(id)) {
                if (last) {
                    ignored.removeElement(id);
                }
                return;
            }
            Vector fragments = (Vector) replies.get(id);
            if (fragments == null) {
                replies.put(id, fragments = new Vector());
            }
            fragments.addElement(pdu);
            if (last) {
                completed.addElement(id);
                notifyAll();
            }
        }
    }

    public void connectionClosed() {
        synchronized (this) {
            // Waiting receiveReply calls wake, see closed and throw.
            closed = true;
            notifyAll();
        }
        synchronized (idle) {
            // Taken out of the idle pool, so forAddress cannot hand out a dead association.
            Vector pool = (Vector) idle.get(address);
            if (pool != null) {
                pool.removeElement(this);
            }
        }
        authenticator.release();
    }
}

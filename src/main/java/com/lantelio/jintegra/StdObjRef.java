package com.lantelio.jintegra;

import java.io.IOException;

/**
 * A marshalled interface pointer (OBJREF). A standard reference names the
 * object exporter (OXID), the object (OID) and the interface (IPID), with the
 * string bindings of the exporter's OXID resolver; a custom reference carries
 * the error of a failed call. Calls on a remote reference go through the
 * IRemUnknown of its object exporter.
 */
class StdObjRef {

    static final long SIGNATURE = 0x574f454dL;
    static final int STANDARD = 1;
    static final int CUSTOM = 4;

    Uuid iid;
    private long flags;
    private long cPublicRefs = 1;
    private long oxid;
    private long oid;
    private Uuid ipid;
    private MonikerName binding;
    private RemObjectExporter exporter;
    private AutomationException automationException;

    /**
     * A reference to an interface of an object exported by this JVM.
     */
    StdObjRef(long oid, long oxid, MonikerName binding, Uuid ipid) {
        this.oid = oid;
        this.oxid = oxid;
        this.binding = binding;
        this.ipid = ipid;
    }

    /**
     * Reads a bare STDOBJREF, as RemQueryInterface returns it.
     */
    StdObjRef(NdrInputReader in) throws IOException {
        readStd(in);
    }

    /**
     * Reads a whole OBJREF, as a moniker carries it.
     */
    StdObjRef(byte[] objRef) throws IOException {
        readObjRef(new NdrInputReader(true, new java.io.ByteArrayInputStream(objRef), null));
    }

    StdObjRef(boolean pointer, NdrInputReader in) throws IOException {
        this(pointer, true, in);
    }

    /**
     * Reads an OBJREF held in a byte array: after the referent id when
     * <code>pointer</code>, after its size and conformance when
     * <code>counted</code>, else after its size alone.
     */
    StdObjRef(boolean pointer, boolean counted, NdrInputReader in) throws IOException {
        if (pointer) {
            in.readUnsignedInt(null, null);
        }
        long length = in.readUnsignedInt(null, null);
        if (counted) {
            length = in.readUnsignedInt(null, null);
        }
        if (length < 0 || length > in.available()) {
            throw new IOException(ErrorMessages.translate(ErrorMessages.CANNOT_READ_OBJREFS, Long.toString(length)));
        }
        byte[] data = new byte[(int) length];
        in.readFully(data, null);
        readObjRef(in.forBytes(data));
    }

    private void readObjRef(NdrInputReader in) throws IOException {
        if (in.readUnsignedInt(null, null) != SIGNATURE) {
            throw new IOException(ErrorMessages.CANNOT_READ_OBJREFS);
        }
        long kind = in.readUnsignedInt(null, null);
        iid = in.readUuid(null, null);
        if (kind == CUSTOM) {
            Uuid clsid = in.readUuid(null, null);
            if (!clsid.equals(InterfaceRegistry.ERROR_HANDLER_CLSID)) {
                throw new IOException(ErrorMessages.translate(ErrorMessages.CUSTOM_OBJ_REF_RECEIVED_WITH_UNKNOWN_CLSID, clsid));
            }
            in.readUnsignedInt(null, null);
            in.readUnsignedInt(null, null);
            long code = in.readUnsignedInt(null, null);
            String source = in.readCountedString(null);
            automationException = new AutomationException(code, source, in.readCountedString(null));
            return;
        }
        readStd(in);
        binding = new MonikerName(in);
    }

    private void readStd(NdrInputReader in) throws IOException {
        flags = in.readUnsignedInt(null, null);
        cPublicRefs = in.readUnsignedInt(null, null);
        oxid = in.readAlignedLong(null, null);
        oid = in.readAlignedLong(null, null);
        ipid = in.readUuid(null, null);
    }

    private static void writeStd(NDRWriter w, long flags, long publicRefs, long oxid, long oid, Uuid ipid) throws IOException {
        w.writeLongField(flags, null, null);
        w.writeLongField(publicRefs, null, null);
        w.writeAlignedHyperField(oxid, null, null);
        w.writeAlignedHyperField(oid, null, null);
        w.writeUuid(ipid, null);
    }

    /**
     * Writes a standard OBJREF.
     */
    static void writeObjRef(NDRWriter w, Uuid iid, long flags, long publicRefs, long oxid, long oid, Uuid ipid, MonikerName bindings) throws IOException {
        w.writeLongField(SIGNATURE, null, null);
        w.writeLongField(STANDARD, null, null);
        w.writeUuid(iid, null);
        writeStd(w, flags, publicRefs, oxid, oid, ipid);
        bindings.write(w);
    }

    /**
     * Writes, after its size, the custom OBJREF that carries the error of a call.
     */
    static void writeErrorCustomObjRef(NDRWriter w, AutomationException e) throws IOException {
        NDRWriter data = new NDRWriter(true, null);
        data.writeLongField(e.code, null, null);
        data.writeBstr(e.source, null);
        data.writeBstr(e.description, null);
        byte[] errorData = data.toByteArray();
        NDRWriter objRef = new NDRWriter(true, null);
        objRef.writeLongField(SIGNATURE, null, null);
        objRef.writeLongField(CUSTOM, null, null);
        objRef.writeUuid(InterfaceRegistry.IID_IUNKNOWN, null);
        objRef.writeUuid(InterfaceRegistry.ERROR_HANDLER_CLSID, null);
        objRef.writeLongField(0L, null, null);
        objRef.writeLongField(errorData.length, null, null);
        objRef.writeBytes(errorData, 0, errorData.length, null);
        byte[] bytes = objRef.toByteArray();
        w.writeLongField(bytes.length, null, null);
        w.writeBytes(bytes, 0, bytes.length, null);
    }

    /**
     * Writes the STDOBJREF alone.
     */
    void marshal(NDRWriter w) throws IOException {
        writeStd(w, flags, cPublicRefs, oxid, oid, ipid);
    }

    void marshal(NDRWriter out, Uuid iid, boolean withReferent) throws IOException {
        write(out, iid, withReferent);
    }

    /**
     * Writes the reference as an interface pointer for the interface: its size,
     * its conformance and the OBJREF, after a referent id when asked.
     */
    void write(NDRWriter out, Uuid iid, boolean withReferent) throws IOException {
        NDRWriter objRef = new NDRWriter(true, null);
        writeObjRef(objRef, iid, flags, cPublicRefs, oxid, oid, ipid, binding);
        byte[] bytes = objRef.toByteArray();
        if (withReferent) {
            out.writeLongField(out.nextSequence(), null, null);
        }
        out.writeLongField(bytes.length, null, null);
        out.writeLongField(bytes.length, null, null);
        out.writeBytes(bytes, 0, bytes.length, null);
    }

    AutomationException getAutomationException() {
        return automationException;
    }

    MonikerName getBinding() {
        return binding;
    }

    int getCPublicRefs() {
        return (int) cPublicRefs;
    }

    /**
     * Joins a reference returned by RemQueryInterface to the exporter it came from.
     */
    void attach(MonikerName binding, RemObjectExporter exporter, Uuid sourceIpid) {
        this.binding = binding;
        this.exporter = exporter;
        exporter.addRef(ipid, oid, (int) cPublicRefs);
    }

    /**
     * Returns the Java object when the reference names one exported by this JVM.
     */
    Object getJavaObject() {
        if (oxid != ObjectExporter.getOxid()) {
            return null;
        }
        ProxyComObject proxy = ObjectExporter.getByIpid(ipid);
        return proxy == null ? null : proxy.target;
    }

    Object getObject() {
        return getJavaObject();
    }

    private RemObjectExporter getExporter(AuthInfo authInfo) throws IOException {
        if (exporter == null) {
            RemObjectExporter entry = RemoteOxidResolver.getForBinding(binding, authInfo).getEntry(oxid);
            if (entry.authInfo == null) {
                entry.authInfo = authInfo;
            }
            attach(binding, entry, null);
        }
        return exporter;
    }

    /**
     * Sends the call to the interface this reference names.
     */
    void invoke(Rpc call, Uuid iid, AuthInfo authInfo) throws IOException {
        getExporter(authInfo).sendRequest(ipid, call, iid, authInfo);
    }

    StdObjRef queryInterface(Uuid iid, AuthInfo authInfo) throws IOException {
        StdObjRef result = getExporter(authInfo).queryInterface(ipid, iid, authInfo);
        if (result != null) {
            result.iid = iid;
        }
        return result;
    }

    /**
     * Returns a reference to the interface of the same object.
     */
    StdObjRef resolve(Uuid iid, AuthInfo authInfo) throws IOException {
        if (iid == null || iid.equals(this.iid)) {
            return this;
        }
        Object local = getJavaObject();
        if (local != null) {
            return ObjectExporter.marshalObject(local, iid, authInfo);
        }
        return queryInterface(iid, authInfo);
    }

    StdObjRef forInterface(Uuid iid, AuthInfo authInfo) throws IOException {
        return resolve(iid, authInfo);
    }

    /**
     * Gives back the public references this reference holds.
     */
    void release(AuthInfo authInfo) {
        if (getJavaObject() != null) {
            ObjectExporter.getByIpid(ipid).releaseReference(cPublicRefs);
            return;
        }
        try {
            getExporter(authInfo).release(ipid, oid, (int) cPublicRefs, false, authInfo);
        }
        catch (IOException e) {
            Log.logError(ErrorMessages.translate(ErrorMessages.RELEASER_GOT_EXCEPTION, e, this));
        }
    }
}

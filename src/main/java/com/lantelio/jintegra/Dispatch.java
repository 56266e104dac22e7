package com.lantelio.jintegra;

import com.lantelio.spi.Executor;

import java.io.IOException;

/**
 * A COM object called through IDispatch (by name) or through its vtable; also
 * the runtime's static switches and its executor.
 */
public class Dispatch {
    static boolean debug = false;
    static boolean controlFlag = false;
    static boolean helpers = false;
    static boolean flowFlag = false;
    static boolean traceMode = false;
    static boolean terminated = false;
    static String description;

    private static Executor executor;

    /**
     * At startup: references held on remote objects are given back when the JVM exits.
     */
    static void initialize() {
        Runtime.getRuntime().addShutdownHook(new ShutdownThread());
    }

    /**
     * The executor, the runtime's services started first when nothing has started them.
     */
    static Executor getExecutor() {
        if (executor == null) {
            SpiBootstrap.initialize();
        }
        return executor;
    }

    static void setExecutor(Executor newExecutor) {
        executor = newExecutor;
    }

    static void startExecutor() {
    }

    static boolean isNativeMode() {
        return false;
    }

    static boolean isBatchingEnabled() {
        return false;
    }

    /**
     * Pings of remote objects and the expiry of unpinged exports run on the executor.
     */
    static boolean isSchedulerEnabled() {
        return true;
    }

    static boolean isFeatureAvailable(boolean nativeFeature) {
        return !nativeFeature || isNativeMode();
    }

    private StdObjRef objRef;
    private AuthInfo authInfo;
    private ConnectionPointContainer connectionPoints;

    protected Dispatch() {
    }

    public Dispatch(StdObjRef objRef) {
        this.objRef = objRef;
    }

    /**
     * Wraps another proxy, a reference, or a Java object exported for the call.
     */
    public Dispatch(Object object) throws IOException {
        if (object instanceof RemoteObjRef) {
            object = ((RemoteObjRef) object).getJintegraDispatch();
        }
        if (object instanceof Dispatch) {
            objRef = ((Dispatch) object).objRef;
            authInfo = ((Dispatch) object).authInfo;
        }
        else if (object instanceof StdObjRef) {
            objRef = (StdObjRef) object;
        }
        else {
            objRef = ObjectExporter.marshalObject(object, InterfaceRegistry.IID_IDISPATCH, null);
        }
    }

    /**
     * Wraps the object's reference to the interface.
     */
    public Dispatch(Object object, String iid) throws IOException {
        this(object);
        objRef = objRef.resolve(new Uuid(iid), authInfo);
    }

    /**
     * Activates the class on the host and holds its IDispatch.
     */
    public Dispatch(String clsid, String host, AuthInfo authInfo) throws IOException {
        this.authInfo = authInfo;
        objRef = RemoteOxidResolver.getForAddress(host).remoteActivate(new Uuid(clsid), InterfaceRegistry.IID_IDISPATCH, authInfo);
    }

    /**
     * The running object table is reached through the native code only.
     */
    public static Dispatch getActiveObject(String progId) throws AutomationException, IOException {
        throw new AutomationException(AutomationException.HRESULT_80004001, ErrorMessages.ATTEMPT_TO_USE_ACTIVEX_IN_NON_NATIVE_MODE);
    }

    /**
     * Binds to the object whose OBJREF the moniker carries in Base64.
     */
    public static Dispatch bindUsingMoniker(String moniker) throws AutomationException, IOException {
        int start = moniker.indexOf(':') + 1;
        int end = moniker.indexOf(':', start);
        byte[] objRef = java.util.Base64.getDecoder().decode(moniker.substring(start, end == -1 ? moniker.length() : end));
        Dispatch dispatch = new Dispatch(new StdObjRef(objRef));
        dispatch.queryInterface();
        return dispatch;
    }

    StdObjRef getObjRef() {
        return objRef;
    }

    /**
     * Gives back the references held on the object.
     */
    void release() throws IOException {
        if (connectionPoints != null) {
            connectionPoints.release(authInfo);
            connectionPoints = null;
        }
        if (objRef != null) {
            objRef.release(authInfo);
            objRef = null;
        }
    }

    /**
     * Replaces the reference by one to IDispatch when it names another interface.
     */
    void queryInterface() throws IOException {
        if (!InterfaceRegistry.IID_IDISPATCH.equals(objRef.iid)) {
            objRef = objRef.queryInterface(InterfaceRegistry.IID_IDISPATCH, authInfo);
        }
    }

    /**
     * Subscribes the Java listener to the object's source interface: the listener is
     * exported and advised to the connection point. Returns the cookie removeListener takes.
     */
    public Long addListener(String iid, Object listener) throws IOException {
        if (connectionPoints == null) {
            connectionPoints = new ConnectionPointContainer(objRef, authInfo);
        }
        return connectionPoints.findPoint(new Uuid(iid), authInfo).subscribe(listener, listener, authInfo);
    }

    /**
     * Ends the subscription of the listener made under the cookie.
     */
    public void removeListener(String iid, Object listener, Long cookie) throws IOException {
        connectionPoints.findPoint(new Uuid(iid), authInfo).unsubscribe(cookie, listener, authInfo);
    }

    public Object getPropertyByName(String name) throws NoSuchFieldException, IOException, AutomationException {
        return getPropertyByName(name, new Object[0]);
    }

    public Object getPropertyByName(String name, Object parameter) throws NoSuchFieldException, IOException, AutomationException {
        Object[] parameters = parameter instanceof Object[] ? (Object[]) parameter : new Object[] { parameter };
        int dispId = getIdOfName(name);
        if (dispId == -1) {
            throw new NoSuchFieldException(name);
        }
        return invoke(name, dispId, 2, parameters);
    }

    public Object invokeMethodByName(String name, Object[] parameters) throws NoSuchMethodException, IOException, AutomationException {
        int dispId = getIdOfName(name);
        if (dispId == -1) {
            throw new NoSuchMethodException(name);
        }
        return invoke(name, dispId, 1, parameters == null ? new Object[0] : parameters);
    }

    /**
     * Returns the DISPID of the name, or -1 when the object does not know it.
     */
    int getIdOfName(String name) throws IOException {
        GetIdsOfNames call = new GetIdsOfNames(name);
        objRef.invoke(call, InterfaceRegistry.IID_IDISPATCH, authInfo);
        return call.isFailed() ? -1 : call.getId();
    }

    Object invoke(String name, int dispId, int flags, Object[] parameters) throws IOException {
        InvokeCall call = new InvokeCall(name, dispId, flags, parameters);
        objRef.invoke(call, InterfaceRegistry.IID_IDISPATCH, authInfo);
        return call.result;
    }

    /**
     * Calls the method at the vtable index of the interface.
     */
    void vtblInvoke(String iid, int index, Object[] args) throws IOException, AutomationException {
        Uuid uuid = new Uuid(iid);
        objRef.invoke(new MethodCall(new Marshaller(uuid, index, args), index), uuid, authInfo);
    }

    /**
     * IDispatch::Invoke with positional arguments, written as the exporter reads it.
     */
    static final class InvokeCall extends Rpc {
        private final String name;
        private final int dispId;
        private final int flags;
        private final Object[] parameters;
        Object result;

        InvokeCall(String name, int dispId, int flags, Object[] parameters) {
            this.name = name;
            this.dispId = dispId;
            this.flags = flags;
            this.parameters = parameters;
        }

        int getOpnum() {
            return 6;
        }

        String getName() {
            return name;
        }

        void writeBody(NDRWriter out) throws IOException {
            writeHeader(out);
            out.writeLongField(dispId, null, null);
            out.writeUuid(InterfaceRegistry.NULL_UUID, null);
            out.writeLongField(0L, null, null);
            out.writeLongField(flags, null, null);
            out.writeReferentId(null, null);
            out.writeLongField(0L, null, null);
            out.writeLongField(parameters.length, null, null);
            out.writeLongField(0L, null, null);
            out.writeLongField(parameters.length, null, null);
            for (int i = 0; i < parameters.length; i++) {
                out.writeReferentId(null, null);
            }
            // Arguments go in reverse order.
            for (int i = parameters.length - 1; i >= 0; i--) {
                new Variant(name, 12, parameters[i]).write(out);
            }
            out.writeLongField(0L, null, null);
            out.writeLongField(0L, null, null);
            out.writeLongField(0L, null, null);
        }

        void readBody(NdrInputReader in) throws IOException {
            readResponse(in);
            in.readUnsignedInt(null, null);
            in.readUnsignedInt(null, null);
            Variant value = new Variant(name);
            value.read(in);
            result = value.getVARIANT();
            in.readUnsignedInt(null, null);
            in.readUnsignedInt(null, null);
            in.readShort(null, null);
            in.readShort(null, null);
            in.readUnsignedInt(null, null);
            in.readUnsignedInt(null, null);
            long code = in.readUnsignedInt(null, null);
            String source = in.readCountedString(null);
            String description = in.readCountedString(null);
            in.readCountedString(null);
            in.readUnsignedInt(null, null);
            in.readUnsignedInt(null, null);
            long hresult = in.readUnsignedInt(null, null);
            if (hresult != 0) {
                throw new AutomationException(code != 0 ? code : hresult, source, description);
            }
        }
    }

    /**
     * A vtable call whose arguments the Marshaller writes and reads.
     */
    static final class MethodCall extends Rpc {
        private final Marshaller marshaller;
        private final int index;

        MethodCall(Marshaller marshaller, int index) {
            this.marshaller = marshaller;
            this.index = index;
        }

        int getOpnum() {
            return index;
        }

        String getName() {
            return marshaller.getName();
        }

        void writeBody(NDRWriter out) throws IOException {
            marshaller.setVersion(versionMajor, versionMinor);
            marshaller.setUuid(uuid = CausalityTracker.beginCausality(cookie, getName()));
            byte[] request = marshaller.createRequest().toByteArray();
            out.writeBytes(request, 0, request.length, null);
        }

        void readBody(NdrInputReader in) throws IOException {
            readResponse(in);
            marshaller.readOutParams(in);
            long hresult = in.readUnsignedInt(null, null);
            if (hresult != 0) {
                throw new AutomationException(hresult);
            }
        }
    }
}

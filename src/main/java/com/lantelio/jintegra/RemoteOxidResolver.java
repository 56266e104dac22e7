/*
 * Keeps one resolver per remote binding; each resolver tracks RemObjectExporter entries by oxid
 * and keeps the remote side told which object ids are still in use. getForBinding and
 * getForAddress look a resolver up in a static table, or create it there, and register it to run
 * every PING_INTERVAL ms when the scheduler is enabled. Each execute flushes batched references on
 * every entry. Once CLEANUP_INTERVAL has passed, it also runs a ping cycle. The first ping sends a
 * full PingSet to get a ping-set id; later pings send only added and removed ids, or a
 * SimplePingRequest when nothing changed. remoteActivate activates a class remotely and seeds the
 * resolver for the binding it returns.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Executable;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

final class RemoteOxidResolver implements Executable {

    /**
     * Period in ms passed to executeRepeatedly, so execute runs every 10 seconds.
     */
    private static final int     PING_INTERVAL    = 10000;

    /**
     * Static, so shutting down any single resolver sets it for all of them.
     */
    private static boolean       shuttingDown     = false;

    /**
     * 2 * 60 * 1000 = 120000 ms; with 10 s ticks, a ping cycle runs on about every twelfth
     * execute.
     */
    private static final long    CLEANUP_INTERVAL = 2 * 60 * 1000;
    /**
     * Read once at class load; when false, no resolver is scheduled here, so execute never runs
     * through this path.
     */
    static boolean               schedulerEnabled = Dispatch.isSchedulerEnabled();

    private MonikerName          binding;
    /**
     * Ids last reported to the remote side; null until the first complex ping succeeds.
     */
    private Vector               pingedOids;
    /**
     * Zero means no ping set is established; the failure paths reset it to zero, so the next cycle
     * sends a full set again.
     */
    private long                 pingSetId        = 0;
    private int                  sequenceCounter;
    int                          majorVersion     = 5;
    int                          minorVersion     = 4;
    /**
     * Shared default minor version; remoteActivate lowers it, and each new resolver copies it in
     * the constructor.
     */
    static int                   version          = 4;
    /**
     * Starts at zero so the first execute passes the cleanup-interval check at once.
     */
    long                         lastCleanupTime  = 0;

    private Object               lock             = new Object();
    /**
     * Maps a Long oxid to its RemObjectExporter; the synchronized methods guard changes, but
     * execute, runPingCycle and shutdown enumerate it without holding the monitor.
     */
    private Hashtable            entriesById      = new Hashtable();
    /**
     * Keyed by MonikerName, so lookups rely on that type's equals and hashCode.
     */
    private static Hashtable     resolvers        = new Hashtable();

    MonikerName getBinding() {
        return binding;
    }

    @Override
	public String toString() {
        return ErrorMessages.translate(ErrorMessages.REM_OXID_RESOLVER_TO_STRING, binding);
    }

    private RemoteOxidResolver(MonikerName binding) {
        this.binding = binding;
        this.minorVersion = version;
    }

    static void dump(PrintStream out) {
    }

    /**
     * Synchronized on the class, so two threads asking for the same binding get the same resolver;
     * it is scheduled before it is stored in the table.
     */
    synchronized static RemoteOxidResolver getForBinding(MonikerName binding,
    		AuthInfo auth) throws IOException {
        RemoteOxidResolver result = (RemoteOxidResolver) resolvers.get(binding);
        if (result == null) {
            result = new RemoteOxidResolver(binding);
            
            if (schedulerEnabled)
            	Dispatch.getExecutor().executeRepeatedly(
            		result, PING_INTERVAL);
            resolvers.put(binding, result);
        }
        return result;

    }

    synchronized static RemoteOxidResolver getForAddress(String address) throws IOException {
    	
        if(address.indexOf("") == -1) {
        
            try {
                // Turns a host name into its numeric address; if the lookup fails, the original
                // text is kept.
                address = InetAddress.getByName(address).getHostAddress();
            } catch(Throwable t) {
    			// swallow
    		}
            address = address + decodeString("");     
        }
                
        MonikerName binding = new MonikerName();
        // Builds a single TCP binding, then looks up or creates the resolver exactly as
        // getForBinding does.
        binding.addBinding(MonikerName.NCACN_IP_TCP, address);

        RemoteOxidResolver result = (RemoteOxidResolver) resolvers.get(binding);
        if (result == null) {
            result = new RemoteOxidResolver(binding);
            if (schedulerEnabled)
            	Dispatch.getExecutor().executeRepeatedly(
            		result, PING_INTERVAL);
            resolvers.put(binding, result);
        }
        return result;

    }

    /**
     * The same oxid yields the same entry object until removeEntry drops it; a new entry is bound
     * to this resolver.
     */
    synchronized RemObjectExporter getEntry(long oxid) throws IOException {
        Long key = new Long(oxid);
        RemObjectExporter entry = (RemObjectExporter) entriesById.get(key);
        if (entry != null)
            return entry;
        RemObjectExporter newEntry = new RemObjectExporter(oxid, this);
        entriesById.put(key, newEntry);
        return newEntry;
    }

    synchronized void removeEntry(long oxid) {
        Long key = new Long(oxid);
        entriesById.remove(key);

    }

    /**
     * Resolves the entry's oxid remotely and stores the returned IPID and bindings in the entry.
     */
    void pingEntry(RemObjectExporter entry, AuthInfo auth) throws IOException {

        ResolveOxid call = new ResolveOxid(entry.getOxid());
        
        BindContext bctx = BindContext.forBinding(binding,
        	InterfaceRegistry.IID_IOXID_RESOLVER,
        		auth);
        
        call.invoke(bctx, null, 0,
        	InterfaceRegistry.IID_IOXID_RESOLVER);
        entry.setResolver(call.getIpid(), call.getBindings());

    }

    /**
     * Unlike pingEntry, sets resolver data only on a newly created entry; an existing entry keeps
     * its IPID and bindings.
     */
    synchronized RemObjectExporter getOrCreateEntry(long oxid, Uuid ipid,
    		MonikerName binding) {
        RemObjectExporter entry = (RemObjectExporter) entriesById.get(new Long(
        		oxid));
        if (entry != null)
            return entry;
        entry = new RemObjectExporter(oxid, this);
        entry.setResolver(ipid, binding);
        entriesById.put(new Long(oxid), entry);
        return entry;

    }

    int getMajorVersion() {
        return majorVersion;
    }

    int getMinorVersion() {
        return minorVersion;
    }

    StdObjRef remoteActivate(Uuid clsid, Uuid iid, AuthInfo auth)
        throws IOException, AutomationException {

        BindContext bctx = BindContext.forBinding(binding,
        		InterfaceRegistry.IID_IOXID_RESOLVER, auth);

        ActivationCall call = new ActivationCall(clsid, iid);
        call.setVersion(majorVersion, 1);
        call.invoke(bctx, null, 0,
        	InterfaceRegistry.IID_IREMOTE_ACTIVATION);

        // Negotiates down: if the local value is 4 and the server reports 3, both this resolver
        // and the static default become 3, so later resolvers start at 3.
        if (call.serverVersionMinor < minorVersion) {
            minorVersion = call.serverVersionMinor;
            version = minorVersion;
        }

        StdObjRef ref = call.getRef();
        MonikerName mn = ref.getBinding();
        BindContext.linkBindings(mn, binding);
        // Resolver for the binding in the returned reference; it takes this resolver's versions,
        // and its entry for the oxid gets the remote IRemUnknown IPID and the oxid bindings from
        // the activation reply.
        RemoteOxidResolver r = RemoteOxidResolver.getForBinding(mn, auth);
        r.binding = mn;
        r.majorVersion = majorVersion;
        r.minorVersion = minorVersion;
        r.getEntry(call.getOxid()).setResolver(call.getRemUnknownIpid(),
        		call.getOxidBindings());

        return call.getRef();

    }

    /**
     * Releases the references of every entry in every resolver, stopping early if
     * Dispatch.terminated is set; resolvers stay in the table.
     */
    static void shutdownAll() {

        shuttingDown = true;
        Enumeration e = resolvers.elements();
       
        while (!Dispatch.terminated &&
        		e.hasMoreElements()) {
            
        	RemoteOxidResolver r = (RemoteOxidResolver) e.nextElement();
        	r.shutdown();

        }

    }

    private void shutdown() {

        shuttingDown = true;
        Enumeration e = entriesById.elements();
        
        while (!Dispatch.terminated &&
        		e.hasMoreElements()) {
        	
        	RemObjectExporter r = (RemObjectExporter) e.nextElement();
        	r.releaseAllRefs();

        }

    }

    @Override
	public void execute() {

        // Runs on every tick, before the interval check, so batched reference changes go out every
        // PING_INTERVAL.
        Enumeration looper = entriesById.elements();
        while (!Dispatch.terminated &&
    		looper.hasMoreElements()) {
            ((RemObjectExporter) looper.nextElement()).flushBatchedRefs();
        }

        long now = System.currentTimeMillis();

        // Example: with lastCleanupTime at 0, the first tick pings; after that, ticks are skipped
        // until 120000 ms have passed since that ping.
        if (now - lastCleanupTime >= CLEANUP_INTERVAL) {
            lastCleanupTime = now;
            runPingCycle();
        }

    }

    /** Sends a complex ping when the set of pinged objects changed, else a simple ping. */
    private void runPingCycle() {

        // Current ids, gathered from all entries through addObjectIds.
        Vector pinged = new Vector();

        Enumeration looper = entriesById.elements();
        while (!Dispatch.terminated &&
        		looper.hasMoreElements()) {
        	
            RemObjectExporter entry = (RemObjectExporter) looper.nextElement();
            entry.addObjectIds(pinged);
        }

        // Initial complex ping: the whole current set is sent with id 0, and the server's reply
        // supplies the ping-set id.
        if (pingSetId == 0) {

            // No ids to ping, so no set is created and pingSetId stays 0.
            if (pinged.size() == 0)
                return;

            PingSet pingset = new PingSet(pinged, new Vector(), pingSetId,
            		sequenceCounter++);
           
            try {
            	BindContext bctx = BindContext.forBinding(binding,
            		InterfaceRegistry.IID_IOXID_RESOLVER, null);
            	
                pingset.invoke(bctx, null, 0,
                	InterfaceRegistry.IID_IOXID_RESOLVER);
                if (pingset.result != 0)
                    throw new AutomationException(pingset.result);
                // Stored only after invoke succeeds; on IOException both fields keep their old
                // values, so the next cycle retries the full set.
                pingedOids = pinged;
                pingSetId = pingset.getPingId();

            } catch (IOException e) {
                Log
                    .logError(ErrorMessages.translate(
                    		Messages.ERROR_PERFORMING_INITIAL_COMPLEX_PING,
                            			 this, e));
            }

            return;

        }

        // Computes the difference with the last reported set; for example, pingedOids {A,B} and
        // pinged {B,C} give add {C} and del {A}.
        Vector add = new Vector();
        Vector del = new Vector();

        Enumeration e = pinged.elements();
        while (!Dispatch.terminated &&
        		e.hasMoreElements()) {
        	
            Object obj = e.nextElement();
            // Vector.contains compares with equals, so Long ids match by value; each call scans
            // the whole vector.
            if (!pingedOids.contains(obj))
                add.addElement(obj);
        }

        e = pingedOids.elements();
        while (!Dispatch.terminated &&
        		e.hasMoreElements()) {
        	
            Object obj = e.nextElement();
            if (!pinged.contains(obj))
                del.addElement(obj);

        }

        // With nothing changed, a simple ping keeps the existing set alive; an empty set sends
        // nothing at all.
        if (add.size() == 0 && del.size() == 0) {
            if (pingedOids.size() != 0) {
                Rpc ping = new SimplePingRequest(pingSetId);
               
                try {
                	BindContext bctx = BindContext.forBinding(binding,
                		InterfaceRegistry.IID_IOXID_RESOLVER, null);
                	
                    ping.invoke(bctx, null, 0,
                    	InterfaceRegistry.IID_IOXID_RESOLVER);
                } catch (IOException e1) {
                    // Dropping the set id makes the next cycle send a full complex ping, which
                    // replaces pingedOids when it succeeds.
                    pingSetId = 0;
                    Log
                        .logError(ErrorMessages.translate(
                        		Messages.ERROR_PERFORMING_SIMPLE_PING,
                                this, e1));
                }
            }
           
            return;
        } else {
            PingSet pingset = new PingSet(add, del, pingSetId,
            		sequenceCounter++);
           
            try {
	            // pingedOids is updated before the call; if the call fails, pingSetId is set to 0,
	            // so the next cycle overwrites pingedOids through the initial-ping branch.
	            e = add.elements();
	            while (!Dispatch.terminated &&
	            		e.hasMoreElements())
	                pingedOids.addElement(e.nextElement());
	
	            e = del.elements();
	            while (!Dispatch.terminated &&
	            		e.hasMoreElements())
	                pingedOids.removeElement(e.nextElement());
	            
	            BindContext bctx = BindContext.forBinding(binding,
	                InterfaceRegistry.IID_IOXID_RESOLVER, null);
	            
	            pingset.invoke(bctx, null, 0,
	            	InterfaceRegistry.IID_IOXID_RESOLVER);
	            if (pingset.result != 0) {
	                pingSetId = 0;
	                throw new AutomationException(pingset.result);
	            }
            } catch (IOException e2) {
                pingSetId = 0;
                Log
                    .logError(ErrorMessages
                        .translate(
                        		Messages.ERROR_PERFORMING_SUBSEQUENT_COMPLEX_PING,
                        this, e2));

            }

        }
        
    }

    /**
     * Same per-character XOR scheme as PingSet.decodeString5, with its own five constants cycling
     * by index mod 5.
     */
    private static String decodeString (String encodedString) {
    	
    	String key = encodedString;  			
		char[] chars = key.toCharArray();
				
		for (int i = 0, len = chars.length; i < len; i++) {
			
			int character = chars[i];																							
			char d  = ((char) ((i % 5 == 0 ? 35 : i % 5 == 1 ? 84 : i % 5 == 2 ? 72 : i % 5  == 3 ? 119 : 78) ^ character)); 			
			chars[i] = d;
				
		}
		
		return new String(chars);
		
    }
}

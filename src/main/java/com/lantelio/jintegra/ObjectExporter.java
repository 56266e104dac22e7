/*
 * Tracks the Java objects exported to remote COM clients and answers the remote IUnknown calls
 * made on them. Exports are kept in three static tables, keyed by the Java object, by object id
 * and by IPID, which all instances share. Marshalling a Java object finds or creates its
 * ProxyComObject in the object table, while the register and remove methods keep the IPID and
 * object-id tables current. The RemQueryInterface, RemAddRef and RemRelease handlers read an NDR
 * request, look the target up by IPID and write the reply. A scheduled Cleaner and the lease and
 * expiry sweeps walk the object table.
 */
package com.lantelio.jintegra;

import com.dorrotor.license.Container;
import com.dorrotor.license.LicenseException;
import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.Executor;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * @exclude
 */
class ObjectExporter
{
   // this class contains methods and trackers for objects that are exported
   // to DCOM clients from this JVM.  Exported objects are tracked by their
   // object id, by their interface pointer identifier (IPID) and by the
   // exported Java object itself.
   
   private static Hashtable exportsByOid = new Hashtable();  // Maps Long(objectId) to ProxyComObject
   /**
    * Lookups from the remote IUnknown handlers go through this table, so an export is reachable
    * remotely only after register has added its IPID.
    */
   private static Hashtable exportsByIpid = new Hashtable();  // Maps Uuid(IPID) to ProxyComObject
   private static Uuid remUnknownIpid = new Uuid();
   /**
    * Set from the clock once, when the class loads, and returned unchanged by getOxid for the life
    * of the JVM.
    */
   private static long oxid = System.currentTimeMillis();
   private int instanceCount;
   private static volatile int counter;
   
   static String describeState()
   {
      // Joins two labels with the current sizes of the object-id and IPID tables, for diagnostics.
      return 
         decodeString("")+exportsByOid.size()+
         decodeString("")+exportsByIpid.size();
   }
   private static Executor executor;

   static 
   {
      // The Cleaner is scheduled only when the dispatcher's scheduler is enabled, and then runs
      // once per PONG_SLEEP_INTERVAL_MILLIS.
      executor = Dispatch.getExecutor();
      if(Dispatch.isSchedulerEnabled())
         executor.executeRepeatedly(new Cleaner(), InterfaceRegistry.PONG_SLEEP_INTERVAL_MILLIS);
   }

   private static boolean checkPassed = false;

   //for licensing
   static protected synchronized void checkLicense(Class clazz)
   {
      // A class whose name lacks the required prefix gets a LicenseException. A class that passes
      // sets checkPassed, and from then on createEntry skips its object-count check.
      if(!clazz.getName().startsWith(decodeString("")))
         throw new LicenseException(decodeString(""));
      ObjectExporter.checkPassed = true;
   }
      
   static void setDebugStream(PrintStream dbg)
   {
   }
   
   private static ObjectExportChecker exportChecker = null;

   static synchronized void setExportChecker(ObjectExportChecker checker)
      throws SecurityException
   {
      // Only one checker can ever be installed: a second call throws SecurityException, even if it
      // passes the same checker or null.
      if (exportChecker != null)
         throw new SecurityException(ErrorMessages.OBJECT_EXPORT_CHECKER_ALREADY_INSTALLED);
      exportChecker = checker; 
   }

   static void reset()
   {
   }
   
   static Object getObject(StdObjRef ref)
   {
      if(ref == null)
         return null;
      return ref.getJavaObject();
   }
   
   static long getOxid()
   {
      return oxid;
   }
   
   static void register(Uuid ipid, ProxyComObject proxyObject)
   {
      exportsByIpid.put(ipid,proxyObject);
   }
   
   static void registerOid(long oid,ProxyComObject proxyObject)
   {
      // Keys are boxed Long values, and Long compares by value, so getByOid finds the entry when
      // given an equal Long.
      exportsByOid.put(new Long(oid),proxyObject);
   }
   static void removeByIpid(Uuid ipid)
   {
      exportsByIpid.remove(ipid);
   }
   static void removeByOid(long oid)
   {
      exportsByOid.remove(new Long(oid));
   }

   static Uuid getRemUnknownIpid()
   {
      return remUnknownIpid;
   }
   
   static ProxyComObject getByIpid(Uuid ipid)
   {
      return (ProxyComObject)exportsByIpid.get(ipid);
   }
   
   static ProxyComObject getByOid(Long oid)
   {
      return (ProxyComObject)exportsByOid.get(oid);
   }
   
   
   private static MonikerName bindings;
   
   static MonikerName getBindings()
   {
      return bindings;
   }
      
   ObjectExporter(MonikerName bindings)
   {
      // bindings is static, so each new instance replaces the value that getBindings returns to
      // every caller.
      ObjectExporter.bindings = bindings;
   }

   void startRequest(PduConnection connection, NdrInputReader reader, 
      int opnum, long callId, int contextId, Uuid ipid, Uuid causalityId,
      int hasAuthTrailer, CallerCredentials callerCredentials, PrintStream debugStream)
   {                                             
      // Each request gets its own aligned writer. The handler built below carries it and the
      // reader along with the call's ids and credentials.
      NDRWriter writer = new NDRWriter(true,debugStream);
      writer.setAligned(true);
      RequestHandler requestHandler = new RequestHandler(this,connection,reader,writer,opnum,callId,
         contextId,ipid,causalityId,hasAuthTrailer,callerCredentials);
      RequestHandler.dispatchRequest(requestHandler);
   }
   
   void handleRemQueryInterface(NdrInputReader reader, NDRWriter writer)
      throws IOException
   {
      // Read Request

      reader.readTag(decodeString(""));
      // Reads the target IPID, a skipped unsigned int, the IID count and another skipped int, then
      // that many IIDs. The count sizes the array, so zero gives an empty array.
      Uuid ipid = reader.readUuid(
         decodeString(""),
         decodeString(""));      
      reader.readUnsignedInt(
         decodeString(""),
         decodeString(""));
      int numRequestedIids = reader.readUnsignedShort(
         decodeString(""),
         decodeString(""));
      reader.readUnsignedInt(
         decodeString(""),
         decodeString(""));
      Uuid[] requestedIids = new Uuid[numRequestedIids];
      for(int i = 0; i < numRequestedIids; ++i)
      {
         requestedIids[i] = reader.readUuid(
            decodeString(""),
            decodeString("")+""+i+"");
      }
      reader.finish();


      // Send response
      writer.writeTag(decodeString(""));

      writer.writeTag(decodeString(""));
      ProxyComObject obj = getByIpid(ipid);
      // For an unknown IPID the reply holds only a zero field and HRESULT 80010114. Both finish
      // calls still run, one for each tag opened above.
      if(obj == null)
      {    
         Log.log(Log.LEVEL_ERROR,ErrorMessages.translate(Messages.IREM_UNKNOWN_RECEIVED_ON_UNKNOWN_IPID,
            decodeString(""), ipid));
         writer.writeLongField(
            0,
            decodeString(""),
            decodeString(""));
         writer.writeLongField(
            AutomationException.HRESULT_80010114,
            decodeString(""),
            decodeString(""));
         writer.finish();
         writer.finish();
         return;
      }
      writer.writeLongField(
         writer.nextSequence(),
         decodeString(""),
         decodeString(""));
      writer.writeLongField(
         numRequestedIids,
         decodeString(""),
         decodeString(""));
      boolean noneFound = true;
      boolean allFound = true;
      for(int i = 0; i < numRequestedIids; i++)
      {
         // A null reference means the object does not support that IID. The entry then gets
         // HRESULT 80004002 and zeroed fields with a null UUID, keeping its size fixed.
         StdObjRef objRef = obj.getRefForInterface(requestedIids[i]);
         if(objRef == null)
         {
            Object params[] = { ipid, obj, requestedIids[i] };
            Log.log(Log.LEVEL_ERROR,ErrorMessages.translate(
               Messages.IREM_UNKNOWN_IID_NOT_SUPPORTED, 
               params));                   
            writer.writeLongField(
               AutomationException.HRESULT_80004002,
               decodeString(""),
               decodeString(""));
            writer.writePadding(8);
            writer.writeLongField(0,
               decodeString(""),
               decodeString(""));
            writer.writeLongField(0,
               decodeString(""),
               decodeString(""));
            writer.writeHyperField(0,
               decodeString(""),
               decodeString(""));
            writer.writeHyperField(0,
               decodeString(""),
               decodeString(""));
            writer.writeUuid(
               InterfaceRegistry.NULL_UUID,
               decodeString(""));
            allFound = false;
         }
         else
         {
            writer.writeLongField(
               0,
               decodeString(""),
               decodeString(""));
            writer.writeLongField(
               writer.nextSequence(),
               decodeString(""),
               decodeString(""));
            objRef.marshal(writer);
            noneFound = false;
         }
      }

      // S_FALSE unless every interface or none of them was found
      long status = 1;
      if(allFound)
         status = 0;
      else if(noneFound)
         status = AutomationException.HRESULT_80004002;
      writer.writeLongField(
         status,
         decodeString(""),
         decodeString(""));
      writer.finish();
      writer.finish();
   }
      
   void handleRemAddRef(NdrInputReader reader, NDRWriter writer)
      throws IOException
   {
      // Read Request

      reader.readTag(decodeString(""));
      int numRefs = reader.readUnsignedShort(
         decodeString(""),
         decodeString(""));
      reader.readUnsignedInt(
         decodeString(""),
         decodeString(""));
      // One result per entry: 0 when the IPID is known and its count was raised, 1 when it is
      // unknown. An unknown IPID is logged and skipped, and the rest of the batch is still
      // processed.
      long[] results = new long[numRefs];
      for(int i = 0; i < numRefs; ++i)
      {
         reader.readTag(
            decodeString("")+""+i+"");
         Uuid ipid = reader.readUuid(
            decodeString(""),
            decodeString(""));
         long numberSoughtRefs = reader.readUnsignedInt(
            decodeString(""),
            decodeString(""));
         reader.readUnsignedInt(
            decodeString(""),
            decodeString(""));

         ProxyComObject obj = getByIpid(ipid);
         if(obj != null)
         {
            results[i]  = 0;      
            // The requested count is read as unsigned and cast to int before being added.
            obj.addReference((int)numberSoughtRefs);
         }
         else
         {    
            Log.log(Log.LEVEL_ERROR,ErrorMessages.translate(Messages.IREM_UNKNOWN_REQUEST_RECEIVED_ON_UNKNOWN_IPID,
               decodeString(""), ipid));
            results[i] = 1;
         }
         // Each entry opens its own tag, so each needs its own finish, with one more after the
         // loop for the outer tag.
         reader.finish();
      }
      reader.finish();

      // Send Response
      writer.writeTag(decodeString(""));
      // The reply leads with the number of results, then one field per entry, then a final 0.
      writer.writeLongField(
         results.length,
         decodeString(""),
         decodeString(""));
      for(int i = 0; i < results.length; ++i)
      {
         writer.writeLongField(
            results[i],
            decodeString(""),
            decodeString("")+""+i+"");
      }
      writer.writeLongField(
         0,
         decodeString(""),
         decodeString(""));
      writer.finish();
   }


   void handleRemRelease(NdrInputReader reader, NDRWriter writer)
      throws IOException
   {
      // Read Request
      reader.readTag(decodeString(""));
      int numRefs = reader.readUnsignedShort(
         decodeString(""),
         decodeString(""));
      reader.readUnsignedInt(
         decodeString(""),
         decodeString(""));
      long[] results = new long[numRefs];
      for(int i = 0; i < numRefs; i++)
      {
         reader.readTag(
            decodeString("")+""+i+"");
         Uuid ipid = reader.readUuid(
            decodeString(""),
            decodeString(""));
         long numberSurrendered = reader.readUnsignedInt(
            decodeString(""),
            decodeString(""));
         reader.readUnsignedInt(
            decodeString(""),
            decodeString(""));

         ProxyComObject obj = getByIpid(ipid);
         
         if(obj != null)
         {
            results[i]  = 0;           
            // The release takes the lock marshalObject holds while it looks up an export and adds
            // a reference. A release therefore cannot run between that lookup and that
            // addReference.
            synchronized(ObjectExporter.exportedObjects)
            {
               obj.releaseReference((int)numberSurrendered);
            }
         }
         else
         {
            Log.log(Log.LEVEL_ERROR,ErrorMessages.translate(Messages.IREM_UNKNOWN_REQUEST_RECEIVED_ON_UNKNOWN_IPID,
               decodeString(""), ipid));
            results[i]  = 1;
         }
         
         
         reader.finish();
      }
      reader.finish();

      // Send Response
      writer.writeTag(decodeString(""));
      // Unlike RemAddRef, this reply writes no count before the per-entry results.
      for(int i = 0; i < results.length; i++)
      {
         writer.writeLongField(
            results[i],
            decodeString(""),
            decodeString("")+""+i+"");
      }
      writer.writeLongField(
         0,
         decodeString(""),
         decodeString(""));
      writer.finish();
   }

                 
   ///////////////
   // new marshalling interface
   
   // exportedObjects maps Object(java) to ProxyComObject
   static JHashtable exportedObjects = new JHashtable();
   
   /**
    * Removes the object only from the object table. Its IPID and object-id entries stay until
    * removeByIpid and removeByOid are called.
    */
   static void unexport(Object javaObject)
   {
      exportedObjects.remove(javaObject);
   }
   
   static ObjectProxy getProxyFor(Object javaObject)
   {
      // In native mode the proxy comes from NativeObjectProxy, and the export table is not
      // consulted.
      if(Dispatch.isNativeMode())
         return NativeObjectProxy.proxyFor(javaObject);
      return (ObjectProxy)exportedObjects.get(javaObject);
   }
   
   static void putExport(Object obj, ProxyComObject proxy)
   {
      exportedObjects.put(obj,proxy);
   }                               

   
   static StdObjRef marshalObject(Object javaObject, Uuid iid, 
      AuthInfo authInfo)
        throws IOException
   {  
      StdObjRef marshalledObject = null;
      
      // Objects that already carry an object reference pass it along
      if(javaObject instanceof RemoteObjRef)
         marshalledObject = ((RemoteObjRef)javaObject).getJintegraDispatch().getObjRef();
   
      else if(javaObject instanceof Dispatch)
         marshalledObject = ((Dispatch)javaObject).getObjRef();
   
      else if(javaObject instanceof StdObjRef)
         marshalledObject = (StdObjRef)javaObject;
   
      // Objects that already wrap a reference return it narrowed to the requested IID, and nothing
      // is added to the export table.
      if(marshalledObject != null)
      {
         return marshalledObject.forInterface(iid,authInfo);
      }
      
      if(Dispatch.isNativeMode())
      {
         // A null IID defaults to IDispatch here. A zero thunk means no native proxy could be
         // made, so null is returned.
         if(iid == null)
            iid = InterfaceRegistry.IID_IDISPATCH;
         long thunk = NativeObjectProxy.thunkFor(javaObject,iid.toString());
         return thunk == 0 ? null : new NativeObjRef(iid.toString(),0,thunk);      
      }
         
         
      // The object is a Java object...
      ProxyComObject proxyComObject = null;
      try
      {
         // The lookup and the create-or-addReference step share one lock, so two threads
         // marshalling the same object end up with a single entry.
         synchronized(exportedObjects)
         {
            // Look up the javaObject in our table of export objects;
            // create a new export entry if it has not been exported before.
            proxyComObject = (ProxyComObject)exportedObjects.get(javaObject);

            if(proxyComObject == null)
            {
               proxyComObject = createEntry(javaObject);
            }
            else
            {
               // An existing entry gets one extra reference for the length of this call. The
               // finally block gives it back whether the method returns or throws.
               proxyComObject.addReference(1);
            }
         }
         
         if(iid == null)
            return proxyComObject.createObjRef();
              
         else  // Find the reference for this particular IID
         {
            // null if the object does not support the IID
            return proxyComObject.getRefForInterface(iid);
         }
      }
      finally
      {
         // release the temporary reference
         if(proxyComObject != null)
            proxyComObject.releaseReference(1);
      }
   }
   
   private static ProxyComObject createEntry(Object javaObject)
      throws HResultException
   {
      // An installed checker can veto any export. A veto throws HResultException before the table
      // is touched.
      if(exportChecker != null && !exportChecker.exportAllowed(javaObject))
      {
         throw new HResultException(2147549467L);
      }

        boolean isServer;            
        // The process counts as a server when the Container has no value for this key, and only a
        // server gets the object-count check below.
        isServer = Container.getValue(
           decodeString("")) == null;

      Object owner = null;
      
      // The owner is the executor's current thread context if there is one. Otherwise it falls
      // back to the current causality UUID.
      owner = executor.getCurrentThreadContext();
      if(owner == null)
         owner = CausalityTracker.currentUuid();

         
      // check for licensing
      if(!checkPassed && isServer)
      {
         int objectsAvailable = ((Integer)Container.getValue(
            decodeString(""))).intValue();

         // When the tracker refuses, the refusal is logged and launchCallback runs, but the entry
         // is still created and returned.
         if(!ConnectionTracker.canIAllowClient(objectsAvailable))
         {
            Log.logError(decodeString("")+
               objectsAvailable+decodeString(""));

            launchCallback(objectsAvailable);
         }
      }
      
      ProxyComObject proxyComObject = new ProxyComObject(javaObject,owner);
         
      // Runs inside marshalObject's lock, so the entry is published in the same critical section
      // as the lookup that found nothing.
      exportedObjects.put(javaObject,proxyComObject);
      
      return proxyComObject;
   }   


   static void collectGarbage()
   {
      long now = System.currentTimeMillis();
      // One timestamp, taken before the loop, is used for every proxy. Proxies owned by a Jvm are
      // passed over.
      for(Enumeration e = exportedObjects.elements();
          e.hasMoreElements();)
      {
         ProxyComObject proxy = (ProxyComObject)e.nextElement();
         Object owner = proxy.getOwner();
         // objects owned by a Jvm are left alone
         if(!(owner instanceof Jvm))
            proxy.getRemainingLease(now);
      }
   }
   

   static void expireProxies()
   {
      long now = System.currentTimeMillis();
      for(Enumeration e = exportedObjects.elements();
          e.hasMoreElements();)
      {
         ObjectProxy proxy = (ObjectProxy)e.nextElement();
         
         synchronized(proxy)
         {
            // A countZeroTime of -1 or 0 means nothing is pending. Setting it to -1 before calling
            // expire keeps a later sweep from expiring the same proxy again.
            if(proxy.countZeroTime == -1 || proxy.countZeroTime == 0)
               continue;
            
            if(proxy.countZeroTime < now)
            {
               proxy.countZeroTime = -1;
               proxy.expire();
            }
         }            
      }      
   }
   
   private static void launchCallback(int clientsAllowed)
   {
      String value = (String)Container.getValue(
         decodeString(""));
         
      // Runs only when the Container has a non-blank value for this key. The reporter gets that
      // value plus the allowed and currently active object counts.
      if(value != null && !value.equals(""))
      {
         UsageReporter client = new UsageReporter();
         client.payload = value;
         client.majorVersion = clientsAllowed;
         client.minorVersion = ConnectionTracker.getCurrenyActiveObjects();

         try
         {
            // The reporter runs on a daemon thread so it cannot keep the JVM alive. If the thread
            // cannot be created or started, it runs on the calling thread instead.
            Thread t = new Thread(client);
            t.setDaemon(true);
            t.start();
         }
         catch(Throwable t)
         {
            client.run();
         }
      }
   }

   private static String decodeString(String toDecode)
   {
      // XORs each character with one of five fixed values, chosen by its position modulo 5.
      // Running the result through again gives back the input.
      char[] decode = toDecode.toCharArray();
      for(int i = 0, len=decode.length; i < len; i++)
      {             
         switch(i%5)
         {
            case 0: decode[i] = (char)(decode[i] ^ (char)0x76); break;            
            case 1: decode[i] = (char)(decode[i] ^ (char)0x5b); break;
            case 2: decode[i] = (char)(decode[i] ^ (char)0x21); break;
            case 3: decode[i] = (char)(decode[i] ^ (char)0x27); break;
            default:decode[i] = (char)(decode[i] ^ (char)0x2f); break;
         }                              
      }
      return new String(decode);
   }
   
}

/*
 * Exports a Java target as a DCOM server object and answers NDR-encoded calls made on its
 * interface pointer identifiers (IPIDs). Each instance registers a set of fixed IPIDs and an
 * object id with ObjectExporter. dispatchRequest routes each call by IPID to a handler for the
 * connection-point container, a connection point, IDispatch, error info, the unknownIpid handler
 * or the connection enumerator, and sends anything else to invokeMethod through the InterfaceDesc
 * stored for that IPID. A reference count rises with construction and with every marshalled
 * StdObjRef, and falls through releaseReference; when it reaches zero, releaseAll unregisters
 * everything and releases the target. Handlers read arguments between beginRead and endRead and
 * build replies between beginWrite and finish, and most replies end with a status word.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

final class ProxyComObject extends ObjectProxy {
   /**
    * Maps IPIDs handed out by getRefForInterface and registerInterface to the InterfaceDesc that
    * invokeMethod uses to find the member for an opnum; releaseAll unregisters every key.
    */
   private Hashtable interfaceMap = new Hashtable();
   /**
    * Maps each connection-point IPID created by handleFindConnectionPoint to its DispatchTable;
    * dispatchRequest uses membership here to recognise connection-point calls.
    */
   private Hashtable connectionPoints = new Hashtable();
   /**
    * Seeded from the clock so object ids from separate runs start at different values; only the
    * first constructor draws from it, under idLock.
    */
   private static long idSequence = System.currentTimeMillis();
   private static Object idLock = new Object();
   /**
    * Written into every StdObjRef this object produces and registered with
    * ObjectExporter.registerOid so the exporter can find the object by id; releaseAll removes it.
    */
   private long objectId;
   /**
    * One fresh IPID per built-in role, fixed for the object's life. Both constructors register all
    * of them except extraIpid, and releaseAll removes all six.
    */
   private Uuid dispatchIpid = new Uuid();
   private Uuid containerIpid = new Uuid();
   private Uuid errorInfoIpid = new Uuid();
   private Uuid unknownIpid = new Uuid();
   private Uuid extraIpid = new Uuid();
   private Uuid enumIpid = new Uuid();
   /**
    * Outstanding references: addReference raises it, releaseReference lowers it, and reaching zero
    * triggers releaseAll.
    */
   long refCount = 0L;
   /**
    * Time of the last call to touch (or of construction); getRemainingLease measures the 360000 ms
    * lease from here.
    */
   private long lastUsedTime = System.currentTimeMillis();
   /**
    * Sequence number taken from instanceCount at construction.
    */
   int serial;
   static volatile int instanceCount = 0;
   Throwable lastError = null;

   /**
    * Besides adding count, resets countZeroTime to 0 unless it holds -1, so an idle deadline armed
    * by releaseReference is cancelled once the object gains a reference again.
    */
   synchronized void addReference(int count) {
      this.refCount += count;
      if (this.countZeroTime != -1L) {
         this.countZeroTime = 0L;
      }

   }

   /**
    * Runs under the object's lock, like addReference, so the count and the release decision cannot
    * interleave with another thread's update.
    */
   synchronized void releaseReference(long count) {
      this.refCount -= count;
      // At zero everything is unregistered at once and the method returns without arming an idle
      // deadline.
      if (this.refCount == 0L) {
         this.releaseAll();
         if (!Dispatch.debug) {
            return;
         }
      }

      // Arms the idle deadline when exactly one reference is left, which is the extra reference
      // the constructors add when idleTimeout is nonzero. Example: with idleTimeout 30000 and the
      // count dropping from 2 to 1 at time T, countZeroTime becomes T + 30000.
      if (this.countZeroTime != -1L && this.refCount == 1L && idleTimeout != 0L) {
         this.countZeroTime = System.currentTimeMillis() + idleTimeout;
      }

   }

   // Drops all references once the object has not been used for longer than the lease period.
   synchronized long getRemainingLease(long currentTime) {
      // An object with no references has nothing left to drop, so the method returns a fixed
      // 120000 ms without releasing again.
      if (this.refCount == 0L) {
         return 120000L;
      } else {
         // Example: lastUsedTime 1000 and currentTime 400000 gives 1000 < 40000, so every
         // reference is dropped and releaseAll runs. With lastUsedTime 100000 and currentTime
         // 200000, the result is 100000 + 360000 - 200000 = 260000 ms.
         if (this.lastUsedTime < currentTime - 360000L) {
            this.releaseReference(this.refCount);
            return 120000L;
         }
         return this.lastUsedTime + 360000L - currentTime;
      }
   }

   /**
    * Called only from releaseReference when the count reaches zero, so it runs under the object's
    * lock. It removes every IPID and map entry this object registered, then its object id, and
    * only then unexports, releases and clears the target and targetInfo.
    */
   private void releaseAll() {
      boolean debug = Dispatch.debug;
      if (this.dispatchIpid != null) {
         ObjectExporter.removeByIpid(this.dispatchIpid);
      }
      if (this.containerIpid != null) {
         ObjectExporter.removeByIpid(this.containerIpid);
      }
      if (this.errorInfoIpid != null) {
         ObjectExporter.removeByIpid(this.errorInfoIpid);
      }
      if (this.unknownIpid != null) {
         ObjectExporter.removeByIpid(this.unknownIpid);
      }
      if (this.extraIpid != null) {
         ObjectExporter.removeByIpid(this.extraIpid);
      }
      if (this.enumIpid != null) {
         ObjectExporter.removeByIpid(this.enumIpid);
         // When the object wraps a connection enumerator, its entry keyed by this IPID is also
         // removed from the ConnectionContainer.
         if (this.target instanceof ConnectionContainer) {
            ((ConnectionContainer)this.target).removeEntry(this.enumIpid);
         }
      }
      if (this.interfaceMap != null) {
         Enumeration interfaceMapKeys = this.interfaceMap.keys();
         // Loop shape used throughout the file: with Dispatch.debug false the flag starts at 1, so
         // each pass tests for another element before processing it and setting the flag back,
         // which makes this an ordinary loop over every key.
         int flag = debug ? 0 : 1;
         while(!false) {
            if (flag != 0) {
               if (!interfaceMapKeys.hasMoreElements()) {
                  break;
               }
               flag = 0;
            } else {
               Uuid interfaceMapKey = (Uuid)interfaceMapKeys.nextElement();
               ObjectExporter.removeByIpid(interfaceMapKey);
               flag = 1;
            }
         }
      }
      if (this.connectionPoints != null) {
         Enumeration connectionPointKeys = this.connectionPoints.keys();
         int flag = debug ? 0 : 1;
         while(!false) {
            if (flag != 0) {
               if (!connectionPointKeys.hasMoreElements()) {
                  break;
               }
               flag = 0;
            } else {
               Uuid connectionPointKey = (Uuid)connectionPointKeys.nextElement();
               // The entry is removed from connectionPoints as well as from the exporter, so no
               // connection-point IPID stays routable through dispatchRequest.
               this.connectionPoints.remove(connectionPointKey);
               ObjectExporter.removeByIpid(connectionPointKey);
               flag = 1;
            }
         }
      }

      // Clears the IID-to-DispatchTable cache filled by handleFindConnectionPoint, so a later
      // FindConnectionPoint would have to build a new table.
      if (this.tablesByIid != null) {
         Enumeration iids = this.tablesByIid.keys();
         int flag = debug ? 0 : 1;
         while(!false) {
            if (flag != 0) {
               if (!iids.hasMoreElements()) {
                  break;
               }
               flag = 0;
            } else {
               Uuid iid = (Uuid)iids.nextElement();
               this.tablesByIid.remove(iid);
               ObjectExporter.removeByIpid(iid);
               flag = 1;
            }
         }
      }

      // Lookup by object id is removed before the target is released and nulled, which keeps the
      // exporter from handing out an object whose target is gone.
      ObjectExporter.removeByOid(this.objectId);
      ObjectExporter.unexport(this.target);
      ComReleaser.release(this.target);
      this.target = null;
      this.targetInfo = null;
   }

   long getLastUsedTime() {
      return this.lastUsedTime;
   }

   /**
    * Refreshes the start of the lease measured by getRemainingLease; an object never touched loses
    * its references 360000 ms after construction once getRemainingLease is consulted.
    */
   void touch() {
      this.lastUsedTime = System.currentTimeMillis();
   }

   /**
    * Starts with one reference for the creator and takes a new object id. When idleTimeout is
    * nonzero it adds a second reference, so releasing the creator's reference leaves the count at
    * 1, the state in which releaseReference arms the idle deadline.
    */
   ProxyComObject(Object target, Object owner) {
      super(target, owner);
      this.serial = instanceCount++;
      this.addReference(1);
      // The increment of the shared static sequence must be locked so two constructions never
      // receive the same object id.
      synchronized(idLock) {
         this.objectId = idSequence++;
      }

      ObjectExporter.register(this.dispatchIpid, this);
      ObjectExporter.register(this.containerIpid, this);
      ObjectExporter.register(this.errorInfoIpid, this);
      ObjectExporter.register(this.unknownIpid, this);
      ObjectExporter.register(this.enumIpid, this);
      ObjectExporter.registerOid(this.objectId, this);
      if (idleTimeout != 0L) {
         this.addReference(1);
      }

   }

   /**
    * Reuses a caller-supplied object id instead of drawing from idSequence and takes no initial
    * reference, so refCount starts at 0, or at 1 when idleTimeout is nonzero.
    */
   ProxyComObject(Object target, long oid, Object owner) {
      super(target, owner);
      this.serial = instanceCount++;
      this.objectId = oid;
      ObjectExporter.register(this.dispatchIpid, this);
      ObjectExporter.register(this.containerIpid, this);
      ObjectExporter.register(this.errorInfoIpid, this);
      ObjectExporter.register(this.unknownIpid, this);
      ObjectExporter.register(this.enumIpid, this);
      ObjectExporter.registerOid(oid, this);
      if (idleTimeout != 0L) {
         this.addReference(1);
      }

   }

   /**
    * The StdObjRef carries the exporter's OXID, the resolver's endpoints and the IDispatch IPID.
    * The object gains as many references as the StdObjRef reports as public references, so every
    * reference sent out must later be matched by a release.
    */
   StdObjRef createObjRef() {
      StdObjRef ref = new StdObjRef(this.objectId, ObjectExporter.getOxid(), OxidResolver.getEndpoints(), this.dispatchIpid);
      this.addReference(ref.getCPublicRefs());
      return ref;
   }

   /**
    * Same as createObjRef but for any IPID; getRefForInterface and handleFindConnectionPoint use
    * it, so every interface reference they hand out also raises refCount.
    */
   StdObjRef createObjRefFor(Uuid ipid) {
      StdObjRef ref = new StdObjRef(this.objectId, ObjectExporter.getOxid(), OxidResolver.getEndpoints(), ipid);
      this.addReference(ref.getCPublicRefs());
      return ref;
   }

   /**
    * The IPID is tested against the fixed roles in a set order, and the first match handles the
    * call and returns null. Only an IPID that matches none of them reaches invokeMethod, whose
    * result is an AutomationException when the invoked Java member failed.
    */
   AutomationException dispatchRequest(NdrInputReader in, NDRWriter out, Uuid ipid, int opnum) throws IOException {
      boolean debug = Dispatch.debug;
      if (ipid.equals(this.containerIpid)) {
         this.handleConnectionPointContainerCall(in, out, opnum);
         if (!debug) {
            return null;
         }
      }

      // Connection-point IPIDs are created at run time, so they are recognised by lookup in
      // connectionPoints rather than by comparison with a field.
      if (this.connectionPoints.containsKey(ipid)) {
         this.handleConnectionPointCall(in, out, opnum, ipid);
         if (!debug) {
            return null;
         }
      }

      if (ipid.equals(this.dispatchIpid)) {
         this.handleIDispatchCall(in, out, opnum);
         if (!debug) {
            return null;
         }
      }

      if (ipid.equals(this.errorInfoIpid)) {
         this.handleErrorInfoCall(in, out, opnum);
         if (!debug) {
            return null;
         }
      }

      if (ipid.equals(this.unknownIpid)) {
         this.handleUnknownMethod(in, out, opnum);
         if (!debug) {
            return null;
         }
      }

      if (ipid.equals(this.enumIpid)) {
         this.handleEnumConnectionsCall(in, out, opnum, ipid);
         if (!debug) {
            return null;
         }
      }

      return this.invokeMethod(in, out, ipid, opnum);
   }

   /**
    * Opnum 3 replies with three words, each 1; opnum 5 replies with 1, 1 and 0. Any other opnum is
    * logged and rejected with an HResultException carrying ERROR_CODE_1745.
    */
   private void handleUnknownMethod(NdrInputReader in, NDRWriter out, int opnum) throws IOException {
      boolean debug = Dispatch.debug;
      switch(opnum) {
      case 3:
         out.writeUnsignedInt(1L, decodeString(""),
                 decodeString(""));
         out.writeUnsignedInt(1L, decodeString(""),
                 decodeString(""));
         out.writeUnsignedInt(1L, decodeString(""),
                 decodeString(""));
         if (!debug) {
            return;
         }
      case 5:
         out.writeUnsignedInt(1L, decodeString(""),
                 decodeString(""));
         out.writeUnsignedInt(1L, decodeString(""),
                 decodeString(""));
         out.writeUnsignedInt(0L, decodeString(""),
                 decodeString(""));
         if (!debug) {
            return;
         }
      default:
         Log.log(Log.LEVEL_ERROR, ErrorMessages.translate(Messages.ITYPE_INFO_METHOD_NOT_IMPLEMENTED, Integer.toString(opnum)));

         throw new HResultException(AutomationException.ERROR_CODE_1745);
      }
   }

   /**
    * Opnum 3 reads one Uuid argument, ignores it and replies with status 0 whatever interface was
    * named; other opnums are rejected like unsupported calls elsewhere.
    */
   private void handleErrorInfoCall(NdrInputReader in, NDRWriter out, int opnum) throws IOException {
      switch(opnum) {
      case 3:
         in.beginRead(decodeString("")
         );
         in.readUuid(decodeString("")
                 , decodeString(""));
         in.endRead();
         out.beginWrite(decodeString(""));
         out.writeUnsignedInt(0L, decodeString(""),
                 decodeString(""));
         out.finish();
         if (!Dispatch.debug) {
            return;
         }
      default:
         Log.log(Log.LEVEL_ERROR, ErrorMessages.translate(Messages.ISUPPORT_ERROR_INFO_METHOD_NOT_IMPLEMENTED, Integer.toString(opnum)));

         throw new HResultException(AutomationException.ERROR_CODE_1745);
      }
   }

   /**
    * Only Advise, Unadvise and EnumConnections (opnums 5 to 7 of the standard IConnectionPoint
    * layout) are served; the two earlier interface methods at opnums 3 and 4 fall to the rejection
    * branch.
    */
   private void handleConnectionPointCall(NdrInputReader in, NDRWriter out, int opnum, Uuid ipid) throws IOException {
      boolean debug = Dispatch.debug;
      switch(opnum) {
      case 5:
         this.handleAdvise(in, out, ipid);
         if (!debug) {
            return;
         }
      case 6:
         this.handleUnadvise(in, out, ipid);
         if (!debug) {
            return;
         }
      case 7:
         this.handleEnumConnections(in, out, ipid);
         if (!debug) {
            return;
         }
      default:
         Log.log(Log.LEVEL_ERROR, ErrorMessages.translate(Messages.ICONNECTION_POINT_METHOD_NOT_IMPLEMENTED, Integer.toString(opnum)));

         throw new HResultException(AutomationException.ERROR_CODE_1745);
      }
   }

   /**
    * Reads one leading word, which is discarded, and then the client's sink object reference. It
    * hands the sink to the DispatchTable for this connection point and replies with the cookie
    * that table returns, followed by status 0.
    */
   private void handleAdvise(NdrInputReader in, NDRWriter out, Uuid ipid) throws IOException {
      in.beginRead(decodeString(""));
      in.readUnsignedInt(decodeString(""), decodeString(""));
      StdObjRef sinkRef = new StdObjRef(false, in);
      in.endRead();

      try {
         long cookie = ((DispatchTable)this.connectionPoints.get(ipid)).export(sinkRef);
         out.beginWrite(decodeString(""));
         out.writeUnsignedInt(cookie, decodeString(""), decodeString(""));
         out.writeUnsignedInt(0L, decodeString(""), decodeString(""));
         out.finish();
      } catch (InvocationTargetException invocationError) {
         Log.logError(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, invocationError));
         invocationError.getTargetException().printStackTrace();

         throw new RuntimeException(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, invocationError.getTargetException()));
      } catch (Exception error) {
         Log.logError(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, error));
         error.printStackTrace();

         throw new RuntimeException(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, error));
      }

   }

   /**
    * The status starts at HRESULT_80020009 and becomes 0 only after the DispatchTable removes the
    * cookie. The finally block writes the reply on every path, including when an exception is
    * about to propagate.
    */
   private void handleUnadvise(NdrInputReader in, NDRWriter out, Uuid ipid) throws IOException {
      in.beginRead(decodeString(""));
      long cookie = in.readUnsignedInt(decodeString(""), decodeString(""));
      in.endRead();
      long result = AutomationException.HRESULT_80020009;

      try {
         ((DispatchTable)this.connectionPoints.get(ipid)).remove(cookie);
         result = 0L;
      } catch (IllegalAccessException accessError) {
         Log.logError(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, accessError));

         throw new RuntimeException(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, accessError));
      } catch (InvocationTargetException invocationError) {
         Log.logError(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, invocationError));

         throw new RuntimeException(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, invocationError.getTargetException()));
      } finally {
         out.beginWrite(decodeString(""));
         out.writeUnsignedInt(result, decodeString(""), decodeString(""));
         out.finish();
      }

   }

   /**
    * Takes no arguments. It wraps this point's DispatchTable in a new ConnectionContainer and
    * marshals it as IEnumConnections, so the enumerator becomes its own exported object whose
    * target is a ConnectionContainer. That target is what writeEnumeratedRefs and the enumerator
    * branch of getRefForInterface expect.
    */
   private void handleEnumConnections(NdrInputReader in, NDRWriter out, Uuid ipid) throws IOException {
      in.beginRead(decodeString(""));
      in.endRead();
      out.beginWrite(decodeString(""));
      // A fresh sequence value from the writer is written ahead of the marshalled interface
      // reference, in the position where the reply's pointer slot goes.
      long sequence = out.nextSequence();
      out.writeUnsignedInt(sequence, decodeString(""),
              decodeString(""));
      DispatchTable table = (DispatchTable)this.connectionPoints.get(ipid);
      ObjectExporter.marshalObject(new ConnectionContainer(table), InterfaceRegistry.IID_IENUM_CONNECTIONS, null)
              .write(out, InterfaceRegistry.IID_IENUM_CONNECTIONS, false);
      out.writeUnsignedInt(0L, decodeString(""),
              decodeString(""));
      out.finish();
   }

   /**
    * Only Next (opnum 3) is served; the remaining enumerator methods are logged and rejected.
    */
   private void handleEnumConnectionsCall(NdrInputReader in, NDRWriter out, int opnum, Uuid ipid) throws IOException {
      switch(opnum) {
      case 3:
         this.writeEnumeratedRefs(in, out, ipid);
         if (!Dispatch.debug) {
            return;
         }
      default:
         Log.log(Log.LEVEL_ERROR, ErrorMessages.translate(Messages.IENUM_CONNECTION_POINTS_METHOD_NOT_IMPLEMENTED, Integer.toString(opnum)));

         throw new HResultException(AutomationException.ERROR_CODE_1745);
      }
   }

   /**
    * Requires the target to be a ConnectionContainer, because of the cast below. The reply holds
    * requested, 0 and fetched, then each fetched cookie twice, then an IUnknown reference for each
    * non-null ref, then fetched again and a status of 0 when every requested entry was returned or
    * 1 when fewer were. Example: requested 4 and fetched 2 gives 4, 0, 2, two cookie pairs, two
    * references, then 2 and 1.
    */
   private void writeEnumeratedRefs(NdrInputReader in, NDRWriter out, Uuid ipid) throws IOException {
      boolean debug = Dispatch.debug;
      in.beginRead(decodeString(""));
      long requested = in.readUnsignedInt(decodeString(""), decodeString(""));
      ConnectionContainer container = (ConnectionContainer)this.target;
      in.endRead();
      // Both arrays are sized by the client's requested count; enumerateRefs fills at most that
      // many and reports how many it filled.
      long[] cookies = new long[(int)requested];
      StdObjRef[] refs = new StdObjRef[(int)requested];
      int fetched = container.enumerateRefs(ipid, cookies, refs);
      out.beginWrite(decodeString(""));
      out.writeUnsignedInt(requested, decodeString(""),
              decodeString(""));
      out.writeUnsignedInt(0L, decodeString(""),
              decodeString(""));
      out.writeUnsignedInt(fetched, decodeString(""),
              decodeString(""));

      int i = 0;
      // Same loop shape as in releaseAll: the first loop writes the cookie pairs for indices 0 to
      // fetched - 1, and the nested loop then writes the references and the trailer.
      int flag = debug ? 0 : 1;
      while(true) {
         if (flag != 0) {
            if (i < fetched) {
               flag = 0;
               continue;
            }

            int j = 0;
            if (!debug) {
               int innerFlag = debug ? 0 : 1;
               while(true) {
                  if (innerFlag != 0) {
                     if (j < fetched) {
                        innerFlag = 0;
                        continue;
                     }

                     out.writeUnsignedInt(fetched, decodeString(""),
                             decodeString(""));
                     if (!debug) {
                        out.writeUnsignedInt(fetched == requested ? 0L : 1L, decodeString(""),
                                decodeString(""));
                        out.finish();
                        return;
                     }
                  } else if (refs[j] != null) {
                     // Each sink reference is resolved as IUnknown before it is written, so the
                     // client receives an IUnknown pointer for every connection.
                     refs[j].resolve(InterfaceRegistry.IID_IUNKNOWN, null).write(out, InterfaceRegistry.IID_IUNKNOWN, false);
                  }
                  ++j;
                  innerFlag = 1;
               }
            }
         } else {
            out.writeUnsignedInt(cookies[i], decodeString(""),
                    decodeString(""));
            out.writeUnsignedInt(cookies[i], decodeString(""),
                    decodeString(""));
         }
         ++i;
         flag = 1;
      }
   }

   /**
    * Only FindConnectionPoint (opnum 4) is served. Other opnums are logged, and a stack trace of
    * the current call path is printed before the call is rejected.
    */
   private void handleConnectionPointContainerCall(NdrInputReader in, NDRWriter out, int opnum) throws IOException {
      switch(opnum) {
      case 4:
         this.handleFindConnectionPoint(in, out);
         if (!Dispatch.debug) {
            return;
         }
      default:
         Log.log(Log.LEVEL_ERROR, ErrorMessages.translate(Messages.ICONNECTION_POINT_CONTAINER_METHOD_NOT_IMPLEMENTED, Integer.toString(opnum)));

         try {
            throw new Exception();
         } catch (Exception e) {
            e.printStackTrace();
            throw new HResultException(AutomationException.ERROR_CODE_1745);
         }
      }
   }

   /**
    * A cached table for the IID is reused. Otherwise the sink class, add method and remove method
    * are looked up from the IID's name, and a new connection point is created only when both
    * methods exist. A failed search, or a table that could not be built, ends in the failure reply
    * at the bottom.
    */
   private void handleFindConnectionPoint(NdrInputReader in, NDRWriter out) throws IOException {
      boolean debug = Dispatch.debug;
      in.beginRead(decodeString(""));
      Uuid iid = in.readUuid(decodeString(""),
              decodeString(""));
      in.endRead();
      DispatchTable table = (DispatchTable)this.tablesByIid.get(iid);
      if (table == null) {
         String name = ObjectProxy.lookupName(iid);
         Class sinkClass = this.sinkClassFor(name);
         Method addMethod = this.findAddMethod(name, this.enumerateMethods(sinkClass));
         Method removeMethod = this.findRemoveMethod(addMethod);
         if (addMethod != null && removeMethod != null) {
            // The new IPID is registered before the table is built, because the DispatchTable
            // receives it; if construction throws, the catch unregisters it again.
            Uuid pointIpid = new Uuid();

            ObjectExporter.register(pointIpid, this);

            try {
               created: {
                  // With a sink class the table is built from that class. Without one it is built
                  // from the name of the add method's first parameter type.
                  if (sinkClass != null) {
                     table = new DispatchTable(this.target, addMethod, removeMethod, sinkClass, pointIpid, iid);
                     if (!debug) {
                        break created;
                     }
                  }

                  Class[] parameterTypes = addMethod.getParameterTypes();
                  table = new DispatchTable(this.target, addMethod, removeMethod, parameterTypes[0].getName(), pointIpid, iid);
               }

               // Stored under both keys: the IPID routes later Advise and Unadvise calls, and the
               // IID lets a repeated FindConnectionPoint return the same point.
               this.connectionPoints.put(pointIpid, table);
               this.tablesByIid.put(iid, table);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
               ObjectExporter.removeByIpid(pointIpid);
               Log.printStackTrace(e);
            }
         }
      }

      if (table != null) {
         Uuid pointIpid = (Uuid)table.getPointIpid();
         out.beginWrite(decodeString(""));
         out.writeUnsignedInt(out.nextSequence(), decodeString(""),
                 decodeString(""));
         // Handing out the connection point adds references to this object through
         // createObjRefFor, and they must be released like any other reference.
         StdObjRef ref = this.createObjRefFor(pointIpid);
         ref.write(out, InterfaceRegistry.IID_ICONNECTION_POINT, false);
         out.writeUnsignedInt(0L, decodeString(""),
                 decodeString(""));
         out.finish();
         if (!debug) {
            return;
         }
      }

      // Failure reply: a null interface pointer (0) followed by a fixed failure status.
      Log.logError(ErrorMessages.translate(Messages.ICONNECTION_POINT_CONTAINER_FIND_CONNECTION_POINT_FAILED, this));
      out.beginWrite(decodeString(""));
      out.writeUnsignedInt(0L, decodeString(""),
              decodeString(""));
      out.writeUnsignedInt(-2147220992L, decodeString(""), decodeString(""));
      out.finish();
   }

   /**
    * Chooses or creates the IPID for a requested IID and returns a reference to it, or null when
    * the target cannot serve that interface. IUnknown and IDispatch share dispatchIpid. The
    * collection, IEnumVARIANT and general branches create and register a new IPID on every call,
    * even for an IID asked for before, and the entries stay in interfaceMap until releaseAll.
    */
   StdObjRef getRefForInterface(Uuid iid) {
      if (iid.equals(InterfaceRegistry.IID_IENUM_CONNECTIONS) && this.target instanceof ConnectionContainer) {
         return this.createObjRefFor(this.enumIpid);
      }
      if (iid.equals(InterfaceRegistry.IID_ICONNECTION_POINT_CONTAINER)) {
         return this.createObjRefFor(this.containerIpid);
      }
      if (iid.equals(InterfaceRegistry.IID_IDISPATCH)) {
         return this.createObjRefFor(this.dispatchIpid);
      }
      if (iid.equals(InterfaceRegistry.IID_IUNKNOWN)) {
         return this.createObjRefFor(this.dispatchIpid);
      }
      if (iid.equals(InterfaceRegistry.IID_ISUPPORT_ERROR_INFO)) {
         return this.createObjRefFor(this.errorInfoIpid);
      }
      if (iid.equals(InterfaceRegistry.IID_VB_COLLECTION)) {
         // A VB-collection reference is offered only when a handler for the target can be found;
         // that handler is attached for the IID before the reference is returned.
         Collectionable collectionable = _CollectionProxy.findHandler(this.target);
         if (collectionable != null) {
            Uuid ipid = new Uuid();
            ObjectExporter.register(ipid, this);
            this.interfaceMap.put(ipid, _CollectionProxy.interfaceDesc);
            this.addIntermediary(iid, collectionable);
            return this.createObjRefFor(ipid);
         }
         return null;
      }
      if (iid.equals(InterfaceRegistry.IID_IENUM_VARIANT)) {
         // IEnumVARIANT is offered only for targets that are EnumerationWrapper instances.
         if (this.target instanceof EnumerationWrapper) {
            Uuid ipid = new Uuid();
            ObjectExporter.register(ipid, this);
            this.interfaceMap.put(ipid, InterfaceDesc.forIid(InterfaceRegistry.IID_IENUM_VARIANT));
            return this.createObjRefFor(ipid);
         }
         return null;
      }

      // Any other IID has its interface loaded first so InterfaceDesc.forIid can find it. A new
      // IPID is created only if the target is an instance of the interface's Java class; otherwise
      // the mismatch is logged and null returned.
      this.loadInterface(iid);
      InterfaceDesc desc = InterfaceDesc.forIid(iid);
      if (desc != null) {
         if (desc.javaClass.isInstance(this.target)) {
            Uuid ipid = new Uuid();
            ObjectExporter.register(ipid, this);
            this.interfaceMap.put(ipid, desc);
            return this.createObjRefFor(ipid);
         }

         Log.logError(ErrorMessages.translate(ErrorMessages.TARGET_NOT_INTERFACE_DESC_TARGET_CLASS,  this.target,  desc.javaClass));
         if (!Dispatch.debug) {
            return null;
         }
      }

      Log.logError(ErrorMessages.translate(ErrorMessages.INTERFACE_IS_NULL, iid));
      return null;
   }

   /**
    * Binds an IPID chosen by the caller to this object and to the description of the given IID, so
    * invokeMethod can serve calls arriving on it.
    */
   void registerInterface(Uuid ipid, Uuid iid) {
      ObjectExporter.register(ipid, this);
      this.interfaceMap.put(ipid, InterfaceDesc.forIid(iid));
   }

   /**
    * Handles calls on IPIDs from interfaceMap. An unknown IPID is logged and rejected with
    * ERROR_CODE_1745. Each HResultException passes through unchanged, while any other unexpected
    * Throwable is logged and turned into HResultException HRESULT_8001FFFF.
    */
   private AutomationException invokeMethod(NdrInputReader in, NDRWriter out, Uuid ipid, int opnum) throws IOException {
      MemberDesc member = null;

      try {
         InterfaceDesc desc = (InterfaceDesc)this.interfaceMap.get(ipid);
         if (desc == null) {
            Object[] params = {Integer.toString(opnum),
                    ipid, this};
            Log.log(Log.LEVEL_ERROR, ErrorMessages.translate(ErrorMessages.CALL_METHOD_ON_NONEXISTANT_IPID, params));
            throw new HResultException(AutomationException.ERROR_CODE_1745);
         }

         // A description with no member table answers opnums up to 6 as IDispatch calls when its
         // kind is 7 or it has no factory.
         if (desc.memberTable == null && opnum <= 6 && (desc.kind == 7 || desc.factory == null)) {
            this.handleIDispatchCall(in, out, opnum);
            return null;
         }

         // The Marshaller for the member at this opnum both reads the in-arguments and later
         // writes the out-arguments, so both steps follow the member's signature.
         member = desc.memberAt(opnum);
         Marshaller marshaller = new Marshaller(member);
         Object[] arguments = marshaller.readArguments(in);
         Object result = null;
         AutomationException failure = null;

         // An AutomationException from the member is held rather than thrown, so out-arguments and
         // the result are still written. The reply then ends with the failure's code and the
         // exception is returned to the caller; on success it ends with 0 and null is returned.
         try {
            result = this.invokeMember(desc, opnum, arguments);
         } catch (AutomationException automationError) {
            failure = automationError;
         }

         marshaller.writeArguments(out, result);
         if (failure == null) {
            out.writeUnsignedInt(0L, decodeString(""),
                    decodeString(""));
            return null;
         } else if (failure instanceof AutomationException) {
            out.writeUnsignedInt(failure.getCode(), decodeString(""),
                    decodeString(""));
            return AutomationException.fromThrowable(failure);
         } else {
            out.writeUnsignedInt(AutomationException.HRESULT_80010105, decodeString(""), decodeString(""));
            return AutomationException.fromThrowable(failure);
         }
      } catch (HResultException hresultError) {
         throw hresultError;
      } catch (Throwable e) {
         Log.logError(ErrorMessages.translate(ErrorMessages.UNEXPECTED_ERROR_INVOKING, e, member));
         Log.printStackTrace(e);
         e.printStackTrace();
         throw new HResultException(AutomationException.HRESULT_8001FFFF);
      }
   }

   /**
    * Opnums 3 to 6 follow the standard IDispatch layout: GetTypeInfoCount, GetTypeInfo,
    * GetIDsOfNames and Invoke. Any other opnum is logged and rejected.
    */
   private void handleIDispatchCall(NdrInputReader in, NDRWriter out, int opnum) throws IOException {
      switch(opnum) {
      case 3:
         this.handleGetTypeInfoCount(in, out);
         if (!Dispatch.debug) {
            return;
         }
      case 4:
         this.handleGetTypeInfo(in, out);
         if (!Dispatch.debug) {
            return;
         }
      case 5:
         this.handleGetIDsOfNames(in, out);
         if (!Dispatch.debug) {
            return;
         }
      case 6:
         this.handleInvoke(in, out);
         if (!Dispatch.debug) {
            return;
         }
      default:
         Log.log(Log.LEVEL_ERROR, ErrorMessages.translate(ErrorMessages.ATTEMPT_TO_INVOKE_UNSUPPORTED_IDISPATCH_METHOD, Integer.toString(opnum), this));

         throw new HResultException(AutomationException.ERROR_CODE_1745);
      }
   }

   /**
    * Reports a count of 0 together with HRESULT_80004001, so clients get no type information.
    */
   private void handleGetTypeInfoCount(NdrInputReader in, NDRWriter out) throws IOException {
      in.beginRead(decodeString(""));
      in.endRead();
      out.beginWrite(decodeString(""));
      out.writeUnsignedInt(0L, decodeString(""), decodeString(""));
      out.writeUnsignedInt(AutomationException.HRESULT_80004001, decodeString(""), decodeString(""));
      out.finish();
   }

   /**
    * Reads the two integer arguments, ignores them, and replies with a null pointer and
    * HRESULT_8002000B.
    */
   private void handleGetTypeInfo(NdrInputReader in, NDRWriter out) throws IOException {
      in.beginRead(decodeString(""));
      in.readUnsignedInt(decodeString(""), decodeString(""));
      in.readUnsignedInt(decodeString(""), decodeString(""));
      in.endRead();
      out.beginWrite(decodeString(""));
      out.writeUnsignedInt(0L, decodeString(""), decodeString(""));
      out.writeUnsignedInt(AutomationException.HRESULT_8002000B, decodeString(""), decodeString(""));
      out.finish();
   }

   /**
    * Supports only one name per call. The reply is always the count 1, a dispatch id and a status;
    * dispId starts at -1 and the status at HRESULT_80020006 for names that cannot be resolved.
    */
   private void handleGetIDsOfNames(NdrInputReader in, NDRWriter out) throws IOException {
      boolean debug = Dispatch.debug;
      int dispId = -1;
      long result = AutomationException.HRESULT_80020006;
      in.beginRead(decodeString(""));
      in.readUuid(decodeString(""), decodeString(""));

      readNames: {
         long nameCount = in.readUnsignedInt(decodeString(""), decodeString(""));
         // A request with more than one name gets dispId 0 and HRESULT_80020007, and the rest of
         // the request body is not read.
         if (nameCount != 1L) {
            dispId = 0;
            result = AutomationException.HRESULT_80020007;
            Log.log(Log.LEVEL_ERROR, ErrorMessages.translate(Messages.IDISPATCH_GET_IDS_OF_NAMES_NAMED_PARAMETERS_NOT_SUPPORTED,  this));
            if (!debug) {
               break readNames;
            }
         }

         in.readUnsignedInt(decodeString(""), decodeString(""));
         in.readUnsignedInt(decodeString(""), decodeString(""));
         in.readUnsignedInt(decodeString(""), decodeString(""));
         in.readUnsignedInt(decodeString(""), decodeString(""));
         // The name is upper-cased before lookup, so names differing only in case get the same id.
         // Example: "Visible" is looked up as "VISIBLE"; if getIdOfName returns 5, the reply is 1,
         // 5, 0.
         String name = in.readNullTerminatedWide(decodeString("")).toUpperCase();
         in.readUnsignedInt(decodeString(""), decodeString(""));
         in.readUnsignedInt(decodeString(""), decodeString(""));
         in.endRead();
         dispId = this.getIdOfName(name);
         if (dispId != -1) {
            result = 0L;
            if (debug) {
               Log.log(Log.LEVEL_ERROR, ErrorMessages.translate(Messages.IDISPATCH_GET_IDS_OF_NAMES_UNKNOWN_MEMBER,  this,  name));
            }
         } else {
            Log.log(Log.LEVEL_ERROR, ErrorMessages.translate(Messages.IDISPATCH_GET_IDS_OF_NAMES_UNKNOWN_MEMBER,  this,  name));
         }
      }

      out.beginWrite(decodeString(""));
      out.writeUnsignedInt(1L, decodeString(""),
              decodeString(""));
      out.writeUnsignedInt(dispId, decodeString(""),
              decodeString(""));
      out.writeUnsignedInt(result, decodeString(""),
              decodeString(""));
      out.finish();
   }

   /**
    * Reads the dispatch id, an ignored Uuid, one ignored word and the invoke flags, then the
    * positional and named arguments. After performIDispatchInvoke it replies with the result and
    * the named arguments as by-reference outputs. An AutomationException at any step produces a
    * failure reply through writeInvokeResult; any other Throwable is logged and rethrown as
    * HResultException HRESULT_8001FFFF.
    */
   private void handleInvoke(NdrInputReader in, NDRWriter out) throws IOException {
      boolean debug = Dispatch.debug;
      Variant[] namedArgs = null;
      AutomationException failure;

      invokeFailed: {
         Throwable unexpected;

         unexpectedError: {
            Variant[] positionalArgs;
            int namedCount;
            int[] namedIndices;
            Variant result;
            int index;
            int flag;
            try {
               in.beginRead(decodeString(""));
               int dispId = in.readInt(decodeString(""),
                       decodeString(""));
               in.readUuid(decodeString(""),
                       decodeString(""));
               in.readUnsignedInt(decodeString(""),
                       decodeString(""));
               long flags = in.readUnsignedInt(decodeString(""),
                       decodeString(""));
               int[] namedArgCount = {0};
               // readVariantArgs reports a second count through the one-element array, and that
               // count sizes the index list read next.
               positionalArgs = this.readVariantArgs(in, flags, namedArgCount);
               int positionalCount = positionalArgs.length;
               int[] argIndices = this.readArgIndices(in, namedArgCount[0]);
               namedCount = (int)in.readUnsignedInt(decodeString(""),
                       decodeString(""));
               namedIndices = new int[namedCount];
               // Named values are read into positionalArgs and also collected in their own array,
               // before restoreVariants moves the positional values into their slots.
               namedArgs = this.readNamedArgs(in, positionalArgs, namedIndices);
               this.restoreVariants(positionalArgs, argIndices, flags);
               result = this.performIDispatchInvoke(dispId, flags, positionalArgs);
               index = 0;
               flag = debug ? 0 : 1;
            } catch (AutomationException automationError) {
               failure = automationError;
               break invokeFailed;
            } catch (Throwable error) {
               unexpected = error;
               break unexpectedError;
            }

            while (true) {
               clearMissing: {
                  try {
                     while (true) {
                        if (flag == 0) {
                           // Positional values are stored last-first, so a named index counts from
                           // the end. Example: three arguments and namedIndices[index] 0 gives
                           // slot 2. A named argument whose slot ended up empty after
                           // restoreVariants is dropped, so it is not written back.
                           if (positionalArgs[positionalArgs.length - namedIndices[index] - 1] == null) {
                              namedArgs[index] = null;
                           }
                           break clearMissing;
                        }

                        if (index >= namedCount) {
                           this.writeInvokeResult(out, null, result, namedArgs);
                           break;
                        }

                        flag = 0;
                     }
                  } catch (AutomationException automationError) {
                     failure = automationError;
                     break invokeFailed;
                  } catch (Throwable error) {
                     unexpected = error;
                     break;
                  }

                  if (!debug) {
                     return;
                  }
               }

               ++index;
               flag = 1;
            }
         }

         Log.logError(ErrorMessages.translate(ErrorMessages.UNEXPECTED_ERROR_AT_STAGE,
                 Integer.toString(-1), unexpected));
         unexpected.printStackTrace();

         throw new HResultException(AutomationException.HRESULT_8001FFFF);
      }

      // Depending on a system property value, the failure reply either carries the named-argument
      // array as by-reference outputs or carries none.
      if (System.getProperty(decodeString("")).equals(decodeString(""))) {
         this.writeInvokeResult(out, failure, null, namedArgs);
         if (!debug) {
            return;
         }
      }

      this.writeInvokeResult(out, failure, null, null);
   }

   /**
    * Skips two header words, reads the argument count, stores the next word in namedArgCount[0]
    * for the caller, and skips another word. It then skips one 4-byte value per argument before
    * reading the argument Variants.
    */
   private Variant[] readVariantArgs(NdrInputReader in, long flags, int[] namedArgCount) throws IOException {
      boolean debug = Dispatch.debug;
      in.beginRead(decodeString(""));
      in.readUnsignedInt(decodeString(""),
              decodeString(""));
      in.readUnsignedInt(decodeString(""),
              decodeString(""));
      int count = (int)in.readUnsignedInt(decodeString(""),
              decodeString(""));
      Variant[] args = new Variant[count];
      int named = (int)in.readUnsignedInt(decodeString(""),
              decodeString(""));
      namedArgCount[0] = named;
      in.readUnsignedInt(decodeString(""),
              decodeString(""));
      int index = 0;
      int flag = debug ? 0 : 1;

      while(true) {
         if (flag != 0) {
            if (index < count) {
               flag = 0;
               continue;
            }

            // Arguments arrive in reverse order.
            int position = count - 1;
            if (!debug) {
               int innerFlag = debug ? 0 : 1;
               while(true) {
                  if (innerFlag != 0) {
                     if (position >= 0) {
                        innerFlag = 0;
                        continue;
                     }

                     if (!debug) {
                        // The closing alignment is 4 bytes when the reader reports at least 4
                        // bytes of padding to the next 8-byte boundary, and 8 bytes otherwise;
                        // endRead follows.
                        if (in.paddingFor(8) >= 4) {
                           in.align(4);
                           if (debug) {
                              in.align(8);
                           }
                        } else {
                           in.align(8);
                        }
                        in.endRead();
                        return args;
                     }
                  }

                  // Each Variant starts on an 8-byte boundary and gets a label ending in its array
                  // position before it reads itself from the stream.
                  in.align(8);
                  args[position] = new Variant(decodeString("") + position);
                  args[position].read(in);
                  --position;
                  innerFlag = 1;
               }
            }
         } else {
            in.readString(4, decodeString(""));
         }

         ++index;
         flag = 1;
      }
   }

   /**
    * Returns null when count is 0, which makes restoreVariants leave the arguments as read.
    * Otherwise it skips one leading word and then reads count indices in order.
    */
   int[] readArgIndices(NdrInputReader in, int count) throws IOException {
      boolean debug = Dispatch.debug;
      if (count == 0) {
         return null;
      } else {
         int[] indices = new int[count];
         in.readUnsignedInt(decodeString(""), decodeString(""));
         int index = 0;
         int flag = debug ? 0 : 1;

         while(true) {
            if (flag != 0) {
               if (index < count) {
                  flag = 0;
                  continue;
               }

               if (!debug) {
                  return indices;
               }
            }

            indices[index] = (int)in.readUnsignedInt(decodeString(""), decodeString(""));
            ++index;
            flag = 1;
         }
      }
   }

   // Moves the positional arguments into the slots given by the argument indices.
   void restoreVariants(Variant[] args, int[] indices, long flags) {
      boolean debug = Dispatch.debug;
      // A null index list means the arguments keep the order in which they were read.
      if (indices == null) {
         return;
      }

      Variant[] original = new Variant[args.length];
      int i = 0;
      int flag = debug ? 0 : 1;

      while(true) {
         if (flag != 0) {
            if (i >= args.length) {
               // With flag bit 4 set in the invoke flags and exactly one index, the index is
               // forced to 0, so the single value lands in slot 0.
               if ((flags & 4L) != 0L && indices.length == 1) {
                  indices[0] = 0;
               }

               int j = 0;
               int innerFlag = debug ? 0 : 1;
               while(true) {
                  if (innerFlag != 0) {
                     if (j >= indices.length) {
                        return;
                     }
                     innerFlag = 0;
                     continue;
                  }

                  // Example: args [a, b, c] and indices [2, 0] give original [a, b, c], then
                  // args[2] = c and args[0] = b, so args becomes [b, null, c]. Slots named by no
                  // index stay null, and handleInvoke relies on that when it clears named entries.
                  args[indices[j]] = original[args.length - j - 1];
                  ++j;
                  innerFlag = 1;
               }
            }

            flag = 0;
            continue;
         }

         original[i] = args[i];
         args[i] = null;
         ++i;
         flag = 1;
      }
   }

   /**
    * The length of indices, chosen by the caller from the named count, fixes how many indices and
    * values are read. Each named value is placed in its own result array and also overwrites the
    * positional slot it names, so the invocation sees it and it can be written back by reference.
    */
   private Variant[] readNamedArgs(NdrInputReader in, Variant[] args, int[] indices) throws IOException {
      boolean debug = Dispatch.debug;
      in.readUnsignedInt(decodeString(""), decodeString(""));
      int count = indices.length;
      int index = 0;
      int flag = debug ? 0 : 1;

      while(true) {
         if (flag != 0) {
            if (index < count) {
               flag = 0;
               continue;
            }

            in.readUnsignedInt(decodeString(""),
                    decodeString(""));

            if (!debug) {
               if (count > 0) {
                  // When named values follow, one 4-byte value is read and compared with a fixed
                  // string; if it differs, one more is read. A further 4-byte value is then
                  // skipped for each named value after the first.
                  if (!in.readString(4, decodeString("")).equals(decodeString(""))) {
                     in.readString(4, decodeString(""));
                  }

                  int skipped = 1;
                  int skipFlag = debug ? 0 : 1;

                  while(true) {
                     if (skipFlag != 0) {
                        if (skipped >= count) {
                           break;
                        }

                        skipFlag = 0;
                     } else {
                        in.readString(4, decodeString(""));
                        ++skipped;
                        skipFlag = 1;
                     }
                  }
               }

               Variant[] namedArgs = new Variant[count];
               int position = 0;
               int readFlag = debug ? 0 : 1;

               while(true) {
                  Variant[] lengthSource;
                  if (readFlag != 0) {
                     if (position < count) {
                        readFlag = 0;
                        continue;
                     }

                     lengthSource = namedArgs;
                     if (!debug) {
                        return lengthSource;
                     }
                  } else {
                     in.align(8);
                     lengthSource = args;
                  }

                  // The slot counts from the end of the positional array, since those values are
                  // stored last-first. Example: three positional arguments and indices[position] 1
                  // give slot 1.
                  int slot = lengthSource.length - indices[position] - 1;
                  Variant variant = new Variant(decodeString("") + slot);
                  namedArgs[position] = variant;
                  args[slot] = variant;
                  variant.read(in);
                  ++position;
                  readFlag = 1;
               }
            }
         } else {
            indices[index] = (int)in.readUnsignedInt(decodeString(""),
                    decodeString("") + index);
         }

         ++index;
         flag = 1;
      }
   }

   /**
    * Writes the Invoke reply: the result Variant, or an empty one when result is null, then an
    * exception-information block, then the by-reference arguments. The same code is written inside
    * that block and again as the final status, and it is 0 when there is no failure.
    */
   void writeInvokeResult(NDRWriter out, AutomationException failure, Variant result, Variant[] byRefArgs) throws IOException {
      boolean debug = Dispatch.debug;
      out.beginWrite(decodeString(""));
      out.writeReferentId(decodeString(""), decodeString(""));
      out.writeUnsignedInt(1L, decodeString(""),
              decodeString(""));
      if (result == null) {
         Variant.writeEmpty(out);
         if (debug) {
            result.write(out);
         }
      } else {
         result.write(out);
      }

      out.writeUnsignedInt(0L, decodeString(""),
              decodeString(""));
      out.writeReferentId(decodeString(""), decodeString(""));
      long code = 0L;
      String source = null;
      String helpFile = null;
      String description = null;
      // Exception fields are filled only from a failure; with none, source, description and help
      // file stay null.
      if (failure != null) {
         code = failure.getCode();
         description = failure.getDescription();
         source = failure.getSource();
         helpFile = decodeString("");
      }

      out.beginWrite(decodeString(""));
      out.writeShort(0, decodeString(""),
              decodeString(""));
      out.writeShort(0, decodeString(""),
              decodeString(""));
      out.writeUnsignedInt(0L, decodeString(""),
              decodeString(""));
      out.writeUnsignedInt(0L, decodeString(""),
              decodeString(""));
      out.writeUnsignedInt(code, decodeString(""),
              decodeString(""));
      out.writeBstr(source, decodeString(""));
      out.writeBstr(description, decodeString(""));
      out.writeBstr(helpFile, decodeString(""));
      out.finish();
      out.writeUnsignedInt(0L, decodeString(""),
              decodeString(""));
      // By-reference values are written in two passes. The first writes one pointer mark per
      // element: a referent id, or 0 for a null entry or an entry of type 9 or 13 without an inner
      // VARIANT. After aligning to 8, the second writes each Variant that received a mark, in the
      // same order. Both passes test the same condition, and any change must keep them equal or
      // the marks and values in the stream go out of step.
      if (byRefArgs != null && byRefArgs.length > 0) {
         out.writeUnsignedInt(byRefArgs.length, decodeString(""),
                 decodeString(""));
         int index = 0;
         int flag = debug ? 0 : 1;

         while(true) {
            if (flag != 0) {
               if (index < byRefArgs.length) {
                  flag = 0;
                  continue;
               }

               out.align(8);
               int position = 0;
               if (!debug) {
                  int innerFlag = debug ? 0 : 1;

                  while(true) {
                     if (innerFlag != 0) {
                        if (position >= byRefArgs.length) {
                           break;
                        }

                        innerFlag = 0;
                     } else {
                        if (byRefArgs[position] != null && (byRefArgs[position].getVT() != 9 || byRefArgs[position].getVARIANT() != null) && (byRefArgs[position].getVT() != 13 || byRefArgs[position].getVARIANT() != null)) {
                           byRefArgs[position].write(out);
                        }

                        ++position;
                        innerFlag = 1;
                     }
                  }
                  break;
               }

               out.writeUnsignedInt(0L, decodeString(""),
                       decodeString(""));
            } else if (byRefArgs[index] != null && (byRefArgs[index].getVT() != 9 || byRefArgs[index].getVARIANT() != null)
                    && (byRefArgs[index].getVT() != 13 || byRefArgs[index].getVARIANT() != null)) {
               out.writeReferentId(decodeString(""), decodeString(""));
               if (debug) {
                  out.writeUnsignedInt(0L, decodeString(""),
                          decodeString(""));
               }
            } else {
               out.writeUnsignedInt(0L, decodeString(""),
                       decodeString(""));
            }

            ++index;
            flag = 1;
         }
      } else {
         // No by-reference arguments: a single 0 marks an absent array.
         out.writeUnsignedInt(0L, decodeString(""),
                 decodeString(""));
      }

      out.writeUnsignedInt(code, decodeString(""),
              decodeString(""));
      out.finish();
   }

   /**
    * Drops one reference, matching the one taken by the constructor that creates a new object id;
    * when it is the last, releaseAll runs.
    */
   void release() {
      this.releaseReference(1L);
   }

   /**
    * Serialises a single long through a new NDRWriter and returns the resulting bytes.
    */
   private byte[] encodeLong(long value) throws IOException {
      NDRWriter writer = new NDRWriter(true, null);
      writer.writeLong(value, null, null);
      return writer.toByteArray();
   }

   /**
    * Only clears the target field; it does not unregister any IPID or release the target through
    * ComReleaser as releaseAll does.
    */
   protected void finalize() {
      this.target = null;
   }

   // XOR-decodes a string with a repeating five-character key.
   private static String decodeString(String s) {
      char[] chars = s.toCharArray();
      int length = chars.length;
      for (int index = 0; index < length; index++) {
         char key;
         switch (index % 5) {
            case 0:
               key = 0x3B;
               break;
            case 1:
               key = 0x14;
               break;
            case 2:
               key = 0x12;
               break;
            case 3:
               key = 0x17;
               break;
            default:
               key = 0x26;
               break;
         }
         chars[index] ^= key;
      }
      return new String(chars);
   }
}

/*
 * Converts method-call arguments between Java objects and the NDR byte stream of a COM call, in
 * both directions. createRequest writes the [in] arguments of an outbound call and readOutParams
 * reads back its [out] values, while readArguments and writeArguments do the same for an inbound
 * call. Most values are visited twice under the shared firstPass flag: the first pass moves inline
 * scalars and a referent id for each pointer-like value, and the second moves the pointed-to
 * bodies such as strings, interface references, variants and structures. On reading, first-pass
 * ids are queued in pendingIds and removed in the same order on the second pass, so both passes
 * must visit values in identical order. writeStruct and readStruct apply the same scheme field by
 * field through reflection.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

/**
 * Marshalling engine. Used for both inputs and outputs.
 * Parameters to a method call are written using {@link #writeArguments}.
 */
public class Marshaller {
   /**
    * Interface id that createRequest writes into the outbound request header; it is set through
    * setUuid.
    */
   Uuid uuid;
   MemberDesc memberDesc;
   /**
    * readArguments replaces this with an array sized to the parameters without the retval, where
    * each [out] entry is a one-element holder array that receives the value.
    */
   Object[] args; // serves for both [in] and [in,out] args.
   /**
    * Both numbers must be set by setVersion before createRequest; a major version of 0 makes
    * createRequest throw.
    */
   int versionMajor = 0;
   int versionMinor = 0;
   static volatile int instanceCount;
   /**
    * Stream the read methods take their data from; readArguments and readOutParams point it at
    * their reader before reading.
    */
   NdrInputReader channel;
   /**
    * Selects which of the two passes writeValue, readNamedValue, writeStruct and readStruct
    * perform; writeParam and readParam set it to true at the start of each parameter.
    */
   boolean firstPass;
   /**
    * FIFO queue of pointer ids read on a first pass; each second-pass visit of a pointer-like
    * value removes the first element, and an id of zero means no body follows. It is shared by all
    * parameters of a call, and readArguments and readOutParams throw if it is not empty at the
    * end.
    */
   Vector pendingIds = new Vector();
   /**
    * Loaded through loadClass the first time readOutParams needs it, then reused.
    */
   static Class variantEnumerationClass;

   /** 
     * Low level constructor. 
     */
   Marshaller(Uuid uuid, int vtblOffset, Object [] args) throws IOException, AutomationException
   {
      // Looks up the descriptor of the called member by interface id and vtable offset.
      memberDesc = InterfaceDesc.getMember(uuid, vtblOffset);
      this.args = args;
   }

   /** 
     * Low level constructor, takes a member descriptor. 
     */
   Marshaller(MemberDesc memberDesc) throws IOException, AutomationException
   {
      // Used when only the descriptor is known; args stays null until readArguments allocates it.
      this.memberDesc = memberDesc;
   }

   /** 
     * Call this to set the Uuid for an outbound call. 
     */
   void setUuid(Uuid uuid)
   {
      this.uuid = uuid;
   }

   /** Low level method. Returns the function name.
     * @return name of the method.
     */
   String getName()
   {
      return memberDesc.name;
   }

   /**
    * Stores the version pair that createRequest writes into the request header; call it before
    * createRequest.
    */
   void setVersion(int versionMajor, int versionMinor)
   {
      this.versionMajor = versionMajor;
      this.versionMinor = versionMinor;
   }

   /** 
     * Low level constructor. Used for raw inputs. 
     */
   Marshaller(NdrInputReader channel)
   {
      // Sets only the input stream; memberDesc and args stay null.
      this.channel = channel;
   }

   /**
    * Reads the [in] and [in,out] arguments of an inbound call and returns them in Java call form.
    * Parameter types come from the reflected method when one is attached, otherwise from the
    * descriptor, and decide the component type of each holder array. Example: a member with two
    * parameters plus a retval yields a two-element array.
    */
   Object [] readArguments(NdrInputReader reader) throws IOException
   {
      // Earlier args are kept and copied into the new array as far as both lengths allow.
      Object [] tempArgs = args;
      args = new Object[memberDesc.params.length - 1];  // The retval is not among the arguments.
      if (tempArgs != null)
         for (int counter = 0; counter < tempArgs.length && counter < args.length; counter++)
            args[counter] = tempArgs[counter];
      channel = reader;
      Class paramTypes[] = memberDesc.paramTypes;
      if (memberDesc.method != null)
         paramTypes = memberDesc.method.getParameterTypes();
      for (int index = 0; index < args.length; index++) {
         // [out]: instantiate the Object as an array if required by signature.
         if (!memberDesc.params[index].isIn()) {
            // An [out]-only parameter has nothing in the stream; it gets an empty one-element
            // holder of the signature's component type for the callee to fill.
            args[index] = Array.newInstance(paramTypes[index].getComponentType(), 1);
            continue;
         }
         // [in] [out]:
         Object value = readParam(memberDesc.name, memberDesc.params[index]);
         // A discarded parameter is still read so the stream advances, but its value is dropped.
         // An [in,out] value goes into a new one-element holder, the form that writeArguments
         // later hands to writeParam to unwrap.
         if (!memberDesc.params[index].isDiscarded())
            if (!memberDesc.params[index].isOut())
               args[index] = value;
            else {
               args[index] = Array.newInstance(paramTypes[index].getComponentType(), 1);
               Array.set(args[index], 0, value);
            }
      }
      // Every pointer id queued on a first pass must have been consumed by a second pass; any left
      // over makes the read fail.
      if ( !pendingIds.isEmpty() )
         throw new RuntimeException(ErrorMessages.UNCLAIMED_POINTER_IDS);
      return args;
   }

   // Writes the [out] params and the retval of an inbound call.
   void writeArguments(NDRWriter out, Object retval) throws IOException
   {
      // Output starts at offset 8; only [out] and [in,out] args are written, each taken out of its
      // holder array by writeParam.
      out.setOffset(8);
      for (int index = 0; index < args.length; index++) {
         if (memberDesc.params[index].isOut())
            writeParam(memberDesc.name, memberDesc.params[index], args[index], out);
      }
      // The retval is the last descriptor entry; it is written only when flagged as retval and its
      // type code is not 24. It is wrapped in a one-element array, the holder form writeParam
      // unwraps for [out] params.
      int pindex = memberDesc.params.length - 1;
      if (pindex >= 0) {
         Param retparam = memberDesc.params[pindex];
         if (retparam.isRetval() && retparam.vt != 24)
            writeParam(memberDesc.name, retparam, new Object[] {retval}, out);
      }
   }

   /**
     * Low level method. Creates an outbound request for the current method call.
     * @return the marshalled request.
     */
   NDRWriter createRequest() throws IOException
   {
      NDRWriter marshalledMethodArgs = new NDRWriter(true, null);
      // setVersion must have been called with a nonzero major version before a request can be
      // built.
      if (versionMajor == 0)
         throw new RuntimeException(ErrorMessages.COM_VERSION_NOT_INITIALIZED);
      // Writing begins at offset 40 with alignment enabled.
      marshalledMethodArgs.setOffset(40);
      marshalledMethodArgs.setAligned(true);
      // Header: a struct holding the version pair, then two zero longs, the uuid set by setUuid
      // and another zero long, closed as a second struct.
      marshalledMethodArgs.writeTag(memberDesc.name + xorDecode(""));
      marshalledMethodArgs.writeTag(xorDecode(""));
      marshalledMethodArgs.writeTag(xorDecode(""));
      marshalledMethodArgs.writeShortField(versionMajor, xorDecode(""), xorDecode(""));
      marshalledMethodArgs.writeShortField(versionMinor, xorDecode(""), xorDecode(""));
      marshalledMethodArgs.endStruct();
      marshalledMethodArgs.writeLongField(0L, xorDecode(""), xorDecode(""));
      marshalledMethodArgs.writeLongField(0L, xorDecode(""), xorDecode(""));
      marshalledMethodArgs.writeUuid(uuid, xorDecode(""));
      marshalledMethodArgs.writeLongField(0L, xorDecode(""), xorDecode(""));
      marshalledMethodArgs.endStruct();
      // Only [in] and [in,out] parameters are written, in descriptor order, which is the order the
      // receiving side reads them.
      for (int index = 0; index < memberDesc.params.length; index++) {
         if (memberDesc.params[index].isIn())
            writeParam(memberDesc.name, memberDesc.params[index], args[index], marshalledMethodArgs);
      }
      return marshalledMethodArgs;
   }

   // Writes one parameter in two passes.
   private void writeParam(String methodName, Param param, Object arg, NDRWriter writer) throws IOException
   {
      // Each branch below runs writeValue over the same values twice, first with firstPass true
      // and then false, so all inline data precedes the deferred bodies.
      firstPass = true;
      // The 0x4000 bit is cleared before the type code is compared or passed on; writeValue does
      // the same.
      int unmaskedVt = param.vt & ~0x4000;

      if (param.isOut())
         // An [out] param is held in a one-element array.
         arg = Array.get(arg, 0);

      // An array without fixed dimensions is written in one call by Variant.writeArray, with
      // 0x2000 added to the element type code.
      if (param.isArray() && param.fixedArrayDimensions == null) {
         Variant var = new Variant(param.name, unmaskedVt | 0x2000, arg);
         var.writeArray(writer, param.name);
         return;
      }
      // A fixed array is padded once to the element alignment, then the elements of its first
      // dimension are written on each pass, named by method, parameter and index.
      if (param.isArray()) {
         writer.writePadding(alignmentOf(param));
         for (int index = 0; index < param.fixedArrayDimensions[0]; index++)
            writeValue(param, Array.get(arg, index), methodName + xorDecode("") + param.name + "" + index + "", writer);
         firstPass = false;
         for (int index = 0; index < param.fixedArrayDimensions[0]; index++)
            writeValue(param, Array.get(arg, index), methodName + xorDecode("") + param.name + "" + index + "", writer);
         return;
      }
      // A conformant array takes its length from another argument, unwrapped from its holder when
      // that argument is [out]. The three longs are the length, a zero and the length again, the
      // triple readParam reads back while keeping only the third.
      if (param.arraySizeParamIndex != -1) {
         int arraySize = 0;
         // The size is taken from the argument named by arraySizeParamIndex.
         if (memberDesc.params[param.arraySizeParamIndex].isOut())
            arraySize = ((Number) Array.get(args[param.arraySizeParamIndex], 0)).intValue();
         else
            arraySize = ((Number) args[param.arraySizeParamIndex]).intValue();
         writer.writeLongField(arraySize, xorDecode(""), xorDecode(""));
         writer.writeLongField(0L, xorDecode(""), xorDecode(""));
         writer.writeLongField(arraySize, xorDecode(""), xorDecode(""));
         // A length of one with a non-array value writes that value itself as the single element.
         if (arraySize == 1 && !arg.getClass().isArray()) {
            // This is special case for arrays of one.
            writeValue(param, arg, methodName + xorDecode("") + param.name, writer);
            firstPass = false;
            writeValue(param, arg, methodName + xorDecode("") + param.name, writer);
            return;
         }
         for (int index = 0; index < arraySize; index++)
            writeValue(param, Array.get(arg, index), methodName + xorDecode("") + param.name + "" + index + "", writer);
         firstPass = false;
         for (int index = 0; index < arraySize; index++)
            writeValue(param, Array.get(arg, index), methodName + xorDecode("") + param.name + "" + index + "", writer);
         return;
      }
      // A scalar or pointer-like value: the first pass writes its inline part, the second its
      // body, if it has one.
      writeValue(param, arg, methodName + xorDecode("") + param.name, writer);
      firstPass = false;
      writeValue(param, arg, methodName + xorDecode("") + param.name, writer);
   }

   private Object readParam(String methodName, Param param) throws IOException
   {
      // Reading mirrors writeParam; firstPass is reset here so each parameter starts on the first
      // pass.
      firstPass = true;
      if (param.isArray()) {
         if (param.fixedArrayDimensions == null) {
            // An array without fixed dimensions starts with a pointer id; zero yields null,
            // otherwise the array is read at once by Variant.readArray instead of being queued.
            int ptr = channel.readInt(param.name + xorDecode(""), xorDecode(""));
            // This is an array of Variant.
            if (ptr != 0)
               return new Variant(param.name).readArray(channel, param.vt);
            return null;
         }
         // single dimensional array
         if (param.fixedArrayDimensions.length != 1) {
            throw new RuntimeException(ErrorMessages.CANNOT_HANDLE_MULTI_DIMENTIONAL_ARRAYS);
         }
         // Only one dimension is supported; the array is created from the field's component type
         // and filled by two loops over readNamedValue, the second passing in each element the
         // first loop stored.
         Object arr = Array.newInstance(param.field.getType().getComponentType(), param.fixedArrayDimensions[0]);
         channel.align(alignmentOf(param));
         for (int index = 0; index < param.fixedArrayDimensions[0]; index++) {
            Object obj = readNamedValue(param, null, param.name + "" + index + "");
            if (obj != null)
               Array.set(arr, index, obj);
         }
         for (int index = 0; index < param.fixedArrayDimensions[0]; index++) {
            Object obj = Array.get(arr, index);
            obj = readNamedValue(param, obj, param.name + "" + index + "");
            if (obj != null)
               Array.set(arr, index, obj);
         }
         return arr;
      }
      if (param.arraySizeParamIndex != -1) {
         // The first two counts of the triple are skipped; only the third decides how many
         // elements are read.
         channel.readUnsignedInt(xorDecode(""), xorDecode(""));
         channel.readUnsignedInt(xorDecode(""), xorDecode(""));
         long actCount = channel.readUnsignedInt(xorDecode(""), xorDecode(""));
         firstPass = true;
         // Elements are collected as they are read, so the array only grows as far as the stream provides data.
         Vector elements = new Vector();
         for (long index = 0; index < actCount; index++)
            elements.addElement(readNamedValue(param, null, param.name + "" + index + ""));
         int count = elements.size();
         // The result uses param.assocClass as its component type; the second pass then resolves
         // each element in place, keeping the first-pass order so queued ids line up with their
         // elements.
         Object arr = Array.newInstance(param.assocClass, count);
         for (int index = 0; index < count; index++)
            Array.set(arr, index, elements.elementAt(index));
         firstPass = false;
         for (int index = 0; index < count; index++)
            Array.set(arr, index, readNamedValue(param, Array.get(arr, index), param.name + "" + index + ""));
         return arr;
      }
      // Single values: the first read returns the inline value, or null for a pointer, and the
      // second returns that value or the pointer's body.
      Object result = readNamedValue(param, null, param.name);
      firstPass = false;
      return readNamedValue(param, result, param.name);
   }

   private void writeValue(Param param, Object value, String paramName, NDRWriter out)
             throws IOException
   {
      // The second pass writes only bodies of pointer-like types and structures; scalars were
      // fully written on the first pass and fall to default, which writes nothing.
      int vt = param.vt & ~0x4000;
      Uuid iid = param.assocUuid;
      if ( !firstPass) {
         switch (vt) {
            case 8:
               out.writeCountedString((String) value, paramName);
               return;
            case 9:
               // A null reference writes nothing here, matching the zero id of the first pass;
               // otherwise the object is exported under assocUuid or, when that is null,
               // IID_IDISPATCH.
               if (value != null) {
                  if (iid == null)
                     iid = InterfaceRegistry.IID_IDISPATCH;
                  ObjectExporter.marshalObject(value, iid, null).write(out, iid, false);
               }
               return;
            case 12:
               {
                  // A null is sent as a Variant of type 10 carrying
                  // AutomationException.HRESULT_80020004, so a body is always written, padded to 8
                  // bytes.
                  Variant variant = (value == null)
                            ? new Variant(paramName, 10, AutomationException.HRESULT_80020004)
                            : new Variant(paramName, 12, value);
                  out.writePadding(8);
                  variant.write(out);
                  return;
               }
            case 13:
               if (value != null) {
                  if (iid == null)
                     iid = InterfaceRegistry.IID_IUNKNOWN;
                  ObjectExporter.marshalObject(value, iid, null).write(out, iid, false);
               }
               return;
            case 29:
               // With assocKind 1 the value is a structure written on both passes; other kinds are
               // exported object references.
               if (param.assocKind == 1) {
                  writeStruct(value, out);
                  return;
               }
               if (value != null)
                  ObjectExporter.marshalObject(value, iid, null).write(out, iid, false);
               return;
            case 36:
               writeStruct(value, out);
               return;
            default:
               return;
         }
      }
      // Non-numeric values become numbers for the first pass: a Character gives its code as a
      // Short, and anything else, including null, gives Long 0. Example: 'A' is written as 65 in a
      // short case.
      Number number = (value instanceof Number)
                ? (Number) value
                : null;
      if (number == null) {
         if (value instanceof Character) {
            number = new Short((short) ((Character) value).charValue());
         }
         else
            number = new Long(0);
      }
      // First pass only.
      switch (vt) {
         case 2:
         case 18:
            out.writeAlignedShortField(number.shortValue(), paramName, xorDecode(""));
            return;
         case 16:
         case 17:
            out.writeByteField(number.byteValue(), paramName, xorDecode(""));
            return;
         case 3:
         case 19:
         case 22:
         case 23:
         case 24:
            out.writeIntField(number.intValue(), paramName, xorDecode(""));
            return;
         case 4:
            out.writeFloatField(number.floatValue(), paramName, xorDecode(""));
            return;
         case 5:
            out.writeDoubleField(number.doubleValue(), paramName, xorDecode(""));
            return;
         case 6:
         case 20:
         case 21:
            out.writeAlignedHyperField(number.longValue(), paramName, xorDecode(""));
            return;
         case 7:
            out.writeDate((Date) value, paramName);
            return;
         case 8:
         case 12:
            // Strings and variants get only a 4-aligned writeString entry here; their data follows
            // on the second pass.
            out.writePadding(4);
            out.writeString(xorDecode(""), xorDecode(""));
            return;
         case 9:
         case 13:
            out.writePadding(4);
            // Reference types write a fresh id from nextSequence, or 0 for null, which makes the
            // reader skip the body on its second pass.
            out.writeLongField( (value == null)
                      ? 0L
                      : out.nextSequence(), xorDecode(""), xorDecode(""));
            return;
         case 10:
         case 25:
            out.writeLongField(number.longValue(), paramName, xorDecode(""));
            return;
         case 11:
            {
               // A null Boolean is written as 0, the same as false.
               if (value != null) {
                  Boolean boolval = (Boolean) value;
                  // Follow COM standard: COM regards True as -1.
                  out.writeAlignedShortField(boolval.booleanValue()
                            ? -1
                            : 0, paramName, xorDecode(""));
               }
               else
                  out.writeAlignedShortField(0, paramName, xorDecode(""));
               return;
            }
         case 14:
            out.writeDecimal((BigDecimal) value, paramName);
            return;
         case 29:
            // Kind 1 structures are written on both passes; other kinds write an id like the
            // reference cases above.
            if (param.assocKind == 1) {
               writeStruct(value, out);
               return;
            }
            out.writePadding(4);
            out.writeLongField( (value == null)
                      ? 0L
                      : out.nextSequence(), xorDecode(""), xorDecode(""));
            return;
         case 30:
            {
               // A null string is sent as empty; its length goes into the first and third of three
               // longs with a zero between them, before the characters.
               String str = (String) value;
               if (str == null)
                  str = "";
               if (str.length() == 0 || str.charAt(str.length() - 1) != '\0')
                  str += "";
               out.writeLongField(str.length(), xorDecode(""), xorDecode(""));
               out.writeLongField(0L, xorDecode(""), xorDecode(""));
               out.writeLongField(str.length(), xorDecode(""), xorDecode(""));
               out.writeString(str, paramName);
               return;
            }
         case 31:
            {
               // Unlike case 30, a null writes nothing at all here.
               if (value == null)
                  return;
               String str = (String) value;
               if (str == null)
                  str = "";
               if (str.length() == 0 || str.charAt(str.length() - 1) != '\0')
                  str += "";
               out.writeLongField(str.length(), xorDecode(""), xorDecode(""));
               out.writeLongField(0L, xorDecode(""), xorDecode(""));
               out.writeLongField(str.length(), xorDecode(""), xorDecode(""));
               out.writeFixedString(str, paramName);
               return;
            }
         case 36:
            writeStruct(value, out);
            return;
         default:
            // Any other type code fails with the parameter name and code in the message.
            throw new RuntimeException
                     (ErrorMessages.translate(ErrorMessages.CANNOT_HANDLE_COM_TYPE, paramName, Integer.toString(vt)));
      }
   }

   /**
    * Writes a structure described by StructDesc for the value's class, field by field through
    * reflection. The caller's firstPass decides which part of each field is written, and padding
    * to the structure's alignment happens only on the first pass. value must not be null, since
    * its class selects the descriptor.
    */
   void writeStruct(Object value, NDRWriter outstream) throws IOException
   {
      StructDesc sd = StructDesc.forClass(value.getClass());
      Param [] fieldDescs = sd.fields;
      if (fieldDescs == null)
         throw new RuntimeException(ErrorMessages.translate(Messages.DO_NOT_KNOW_HOW_TO_MARSHAL, sd));
      if (firstPass)
         outstream.writePadding(sd.alignment());
      outstream.writeTag(xorDecode("") + sd.targetClass);
      for (int index = 0; index < fieldDescs.length; index++) {
         Object fieldValue = null;
         try {
            // An inaccessible field is logged and turned into a RuntimeException.
            fieldValue = fieldDescs[index].field.get(value);
         }
         catch (IllegalAccessException e) {
            Log.logError(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e, fieldDescs[index].field));
            throw new RuntimeException
                     (ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e, fieldDescs[index].field));
         }
         int vt = fieldDescs[index].vt & ~0x4000;
         if (fieldDescs[index].isArray()) {
            if (fieldDescs[index].fixedArrayDimensions == null) {
               // For a variable array the first pass writes only a 4-aligned writeString entry;
               // the array body comes on the second pass.
               if (firstPass) {
                  outstream.writePadding(4);
                  outstream.writeString(xorDecode(""), xorDecode(""));
                  continue;
               }
               Variant var = new Variant(fieldDescs[index].name,
                                vt | 0x2000, fieldValue);
               // This is an array of Variant, written through a separate stream.
               NDRWriter mini = outstream.cloneStream();
               // The body is built in a cloned stream, then copied into this one after 4-byte
               // padding.
               var.writeArrayBody(mini, fieldDescs[index].name);
               outstream.writePadding(4);
               byte [] b = mini.toByteArray();
               outstream.writeBytes(b, 0, b.length, xorDecode(""));
               continue;
            }
            // Fixed arrays: the first pass pads to the element alignment and writes the elements
            // under the field name; the second writes them again under indexed names, giving
            // pointer-like elements their bodies.
            if (firstPass) {
               outstream.writePadding(alignmentOf(fieldDescs[index]));
               for (int i = 0; i < fieldDescs[index].fixedArrayDimensions[0]; i++)
                  writeValue(fieldDescs[index], Array.get(fieldValue, i), fieldDescs[index].name, outstream);
               continue;
            }
            for (int i = 0; i < fieldDescs[index].fixedArrayDimensions[0]; i++)
               writeValue(fieldDescs[index], Array.get(fieldValue, i), fieldDescs[index].name + "" + i + "", outstream);
         }
         else
            writeValue(fieldDescs[index], fieldValue, fieldDescs[index].name, outstream);
      }
      // Closes the struct opened by the tag written above.
      outstream.endStruct();
   }

   /**
     * Low level method. Reads all results generated as [out] params by a method call.
     */
   void readOutParams(NdrInputReader reader) throws IOException
   {
      channel = reader; // Really just used to store current.
      // Each [out] value is read and stored in slot 0 of its holder; a missing holder is created
      // as Object[1].
      for (int index = 0; index < memberDesc.params.length; index++) {
         if (memberDesc.params[index].isOut()) {
            Object obj = readParam(memberDesc.name, memberDesc.params[index]);
            try {
               if (args[index] == null) {
                  args[index] = new Object[1];
               }
               Array.set(args[index], 0, obj);
            }
            catch (IllegalArgumentException e) {
               // Array.set refused the value's type. A holder of the class cached in
               // variantEnumerationClass gets the value wrapped in a VariantEnumeration instead;
               // the class is loaded only on first need.
               if (args[index].getClass() == (variantEnumerationClass == null
                         ? (variantEnumerationClass = loadClass(xorDecode("")))
                         : variantEnumerationClass)) {
                  Array.set(args[index], 0, new VariantEnumeration(obj));
                  continue;
               }
               // Could be an array that should be unpacked by coercion.
               Class typ = args[index].getClass().getComponentType();
               // Coercion is tried only when the holder's component type and the value are both
               // arrays; a failure there, or no match at all, ends in a RuntimeException naming
               // value, holder and parameter.
               boolean okay = typ.isArray() && obj.getClass().isArray();
               try {
                  if (okay)
                     Array.set(args[index], 0, Variant.coerceArray(obj, typ.getComponentType()));
               }
               catch (Throwable ex) {
                  okay = false;
               }
               if ( !okay)
                  throw new RuntimeException
                           (ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_SET_VALUE, new Object[] {obj, args[index], memberDesc.params[index]}));
            }
         }
      }
      // All queued pointer ids must have been consumed; the message lists any that remain.
      if ( !pendingIds.isEmpty() )
         throw new RuntimeException(ErrorMessages.translate(ErrorMessages.UNCLAIMED_POINTER_IDS, pendingIds));
   }

   /**
    * Leaves every field at its default.
    */
   Marshaller()
   {
   }

   /**
    * Reads a structure of targetClass with the same two-pass scheme as writeStruct. On the first
    * pass arg may be null, and a new instance is then created through the no-argument constructor;
    * on the second pass arg must be the first-pass object, or it throws. Returns arg with its
    * fields filled.
    */
   Object readStruct(Class targetClass, Object arg) throws IOException
   {
      StructDesc sd = StructDesc.forClass(targetClass);
      Param [] fieldDescs = sd.fields;
      if (fieldDescs == null)
         throw new RuntimeException(ErrorMessages.translate(Messages.DO_NOT_KNOW_HOW_TO_MARSHAL, targetClass));
      // Alignment is applied only on the first pass, as in writeStruct.
      if (firstPass)
         channel.align(sd.alignment());
      channel.beginStruct(xorDecode("") + sd.targetClass + xorDecode("") + firstPass);
      if (arg == null) {
         if (firstPass) {
            // Create the object only on the first pass.
            try {
               arg = targetClass.newInstance();
            }
            catch (InstantiationException e) {
               Log.logError(ErrorMessages.translate(ErrorMessages.CREATE_INSTANCE_EXCEPTION, e, targetClass));
               throw new RuntimeException(ErrorMessages.translate(ErrorMessages.CREATE_INSTANCE_EXCEPTION, e, targetClass));
            }
            catch (IllegalAccessException e) {
               Log.logError(ErrorMessages.translate(ErrorMessages.CREATE_INSTANCE_EXCEPTION, e, targetClass));
               throw new RuntimeException(ErrorMessages.translate(ErrorMessages.CREATE_INSTANCE_EXCEPTION, e, targetClass));
            }
         }
         else
            throw new RuntimeException(ErrorMessages.STRUCTURE_NULL_ON_SECOND_PASS);
      }
      // Fields are read in descriptor order, the same order writeStruct writes them.
      for (int index = 0; index < fieldDescs.length; index++) {
         Object fieldObj = null;
         if (fieldDescs[index].isArray()) {
            if (fieldDescs[index].fixedArrayDimensions != null) {
               // We have a fixed size array dimensions.
               if (fieldDescs[index].fixedArrayDimensions.length != 1) {
                  throw new RuntimeException(ErrorMessages.CANNOT_HANDLE_MULTI_DIMENTIONAL_ARRAYS);
               }
               // The first pass creates a new array of the field's length; the second takes the
               // array the first pass stored in the field and resolves its elements in place. A
               // null there is only logged.
               if (firstPass)
                  fieldObj = Array.newInstance(fieldDescs[index].field.getType().getComponentType(), fieldDescs[index].fixedArrayDimensions[0]);
               else {
                  try {
                     fieldObj = fieldDescs[index].field.get(arg);
                     if (fieldObj == null) {
                        Log.logError(ErrorMessages.translate(ErrorMessages.INTERNAL_ERROR_ON, arg));
                     }
                  }
                  catch (IllegalAccessException e) {
                     Log.logError(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e, fieldDescs[index].field));
                     throw new RuntimeException(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e, fieldDescs[index].field));
                  }
               }
               if (firstPass)
                  channel.align(alignmentOf(fieldDescs[index]));
               for (int i = 0; i < fieldDescs[index].fixedArrayDimensions[0]; i++) {
                  Object obj = null;
                  if ( !firstPass)
                     obj = Array.get(fieldObj, i);
                  obj = readNamedValue(fieldDescs[index], obj, fieldDescs[index].name + "" + i + "");
                  if (obj != null)
                     Array.set(fieldObj, i, obj);
               }
            }
            // We have a variant array.
            else if (firstPass) {
               // A variable array's pointer id is queued on the first pass and taken back on the
               // second, when a nonzero id reads the array.
               int ptr = channel.readInt(fieldDescs[index].name + xorDecode(""), xorDecode(""));
               pendingIds.addElement(new Integer(ptr));
            }
            else {
               int ptr = ((Integer) pendingIds.firstElement()).intValue();
               pendingIds.removeElementAt(0);
               if (ptr != 0) {
                  // This is an array of Variant.
                  fieldObj = new Variant(fieldDescs[index].name).readArray(channel, fieldDescs[index].vt);
               }
            }
         }
         else {
            // On the second pass the field's first-pass value is given to readValue as its holder.
            if ( !firstPass) {
               try {
                  fieldObj = fieldDescs[index].field.get(arg);
               }
               catch (IllegalAccessException e) {
                  Log.logError(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e, fieldDescs[index].field));
                  throw new RuntimeException(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e, fieldDescs[index].field));
               }
            }
            fieldObj = readValue(fieldDescs[index], fieldObj);
         }
         // Null results leave the field unchanged, so pointer-like fields are set only on the
         // second pass.
         if (fieldObj != null)
            try {
               fieldDescs[index].field.set(arg, fieldObj);
            }
            catch (IllegalAccessException e) {
               Log.logError(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_SET_FIELD, e, fieldDescs[index].field));
               throw new RuntimeException(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_SET_FIELD, e, fieldDescs[index].field));
            }
      }
      channel.endStruct();
      return arg;
   }

   private Object readValue(Param param, Object data) throws IOException
   {
      return readNamedValue(param, data, param.name);
   }

   /**
    * Reads one value on the current pass. The first pass returns inline scalars boxed, or queues
    * the pointer id of a pointer-like type and returns null; the second returns dataHolder for
    * scalars and, for pointer-like types, takes the next queued id and reads the body. dataHolder
    * is the first-pass result or a structure to fill.
    */
   private Object readNamedValue(Param param, Object dataHolder, String paramName)
             throws IOException
   {
      // The 0x4000 bit is ignored, as in writeValue.
      int vt = param.vt & ~0x4000;
      if ( !firstPass)
         // Values were read on the first pass; pointers are resolved now.
         switch (vt) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 10:
            case 11:
            case 14:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 25:
            case 30:
            case 31:
               return dataHolder;
            case 36:
               return readStruct(param.assocClass, dataHolder);
            default: {
               // Ids are taken in the order the first pass queued them.
               int ptr = ((Integer) pendingIds.firstElement()).intValue();
               pendingIds.removeElementAt(0);
               if (ptr == 0)
                  // This parameter was not populated in the response packet.
                  return null;
               switch (vt) {
                  case 8:
                     return channel.readCountedString(paramName);
                  case 9:
                  case 13:
                     {
                        // An object already known to ObjectExporter is returned; otherwise a proxy
                        // is created for the reference's interface id.
                        StdObjRef ref = new StdObjRef( false, channel);
                        Object result = ObjectExporter.getObject(ref);
                        return result == null ? InterfaceDesc.createProxy(ref, ref.iid) : result;
                     }
                  case 12:
                     {
                        Variant subVariant = new Variant(paramName);
                        channel.align(8);
                        // The variant body is read 8-aligned and its Java value returned.
                        subVariant.read(channel);
                        return subVariant.getVARIANT();
                     }
                  case 29:
                     {
                        // Kinds 3, 4 and 5 read an object reference, kind 1 is a structure, and
                        // any other kind throws.
                        if (param.assocKind != 4 && param.assocKind != 3 && param.assocKind != 5) {
                           if (param.assocKind == 1)
                              return readStruct(param.assocClass, dataHolder);
                           throw new RuntimeException(ErrorMessages.translate(ErrorMessages.TKIND_NOT_SUPPORTED,
                                    Integer.toString(param.assocKind), param));
                        }
                        StdObjRef ref = new StdObjRef( false, channel);
                        Object result = ObjectExporter.getObject(ref);
                        if (result != null )
                           return result;
                        // An unknown object is wrapped in the associated class when there is one,
                        // otherwise it becomes a proxy for assocUuid.
                        if (param.assocClass != null)
                           return param.wrap(ref);
                        return InterfaceDesc.createProxy(ref, param.assocUuid);
                     }
                  default:
                     throw new RuntimeException
                              (ErrorMessages.translate(ErrorMessages.CANNOT_HANDLE_COM_TYPE, paramName, Integer.toString(vt)));
               }
            }
         }
      switch (vt) {
         case 2:
         case 18:
            return new Short(channel.readShort(xorDecode(""), paramName));
         case 3:
         case 19:
         case 22:
         case 23:
            return new Integer(channel.readInt(xorDecode(""), paramName));
         case 4:
            return new Float(channel.readFloatField(xorDecode(""), paramName));
         case 5:
            return new Double(channel.readDouble(xorDecode(""), paramName));
         case 6:
         case 20:
         case 21:
            return new Long(channel.readAlignedLong(xorDecode(""), paramName));
         case 7:
            return channel.readDate(paramName);
         case 8:
         case 9:
         case 12:
         case 13:
            // These types have no inline value and fall through to the pointer-id read below.
            break;
         case 10:
         case 25:
            return new Long(channel.readUnsignedInt(paramName, xorDecode("")));
         // Any nonzero short reads as true, not only -1.
         case 11:
            // Follow COM standard: True is represented by -1, false by 0.
            return new Boolean(channel.readShort(paramName, xorDecode("")) != 0);
         case 14:
            return channel.readDecimal(paramName);
         case 16:
         case 17:
            // The byte is read unsigned and then narrowed, so 255 becomes -1 in the Byte.
            return new Byte((byte) channel.readUnsignedByte(xorDecode(""), paramName));
         case 29:
            {
               if (param.assocKind != 4 && param.assocKind != 3 && param.assocKind != 5) {
                  if (param.assocKind == 1)
                     return readStruct(param.assocClass, dataHolder);
                  throw new RuntimeException(ErrorMessages.translate(ErrorMessages.TKIND_NOT_SUPPORTED,
                           Integer.toString(param.assocKind), param));
               }
               // Kinds 3 to 5 queue a pointer id like the other reference types.
               int ptr = channel.readInt(paramName + xorDecode(""), xorDecode(""));
               pendingIds.addElement(new Integer(ptr));
               return null;
            }
         case 30:
            {
               // The first of three counts is the length in characters, and a trailing NUL within
               // it is dropped. Example: len 6 over hello followed by NUL returns hello.
               int len = (int) channel.readUnsignedInt(xorDecode(""), xorDecode(""));
               channel.readUnsignedInt(xorDecode(""), xorDecode(""));
               channel.readUnsignedInt(xorDecode(""), xorDecode(""));
               String result = channel.readString(len, paramName);
               if (len != 0 && result.charAt(len - 1) == '\0')
                  result = result.substring(0, len - 1);
               return result;
            }
         case 31:
            {
               // Same layout as case 30, read with readFixedString.
               int len = (int) channel.readUnsignedInt(xorDecode(""), xorDecode(""));
               channel.readUnsignedInt(xorDecode(""), xorDecode(""));
               channel.readUnsignedInt(xorDecode(""), xorDecode(""));
               String result = channel.readFixedString(paramName, len);
               if (len != 0 && result.charAt(len - 1) == '\0')
                  result = result.substring(0, len - 1);
               return result;
            }
         case 36:
            return readStruct(param.assocClass, dataHolder);
         default:
            throw new RuntimeException
                     (ErrorMessages.translate(ErrorMessages.CANNOT_HANDLE_COM_TYPE, paramName, Integer.toString(vt)));
      }
      // Pointer types: remember the referent id for the second pass.
      int ptr = channel.readInt(paramName + xorDecode(""), xorDecode(""));
      pendingIds.addElement(new Integer(ptr));
      return null;
   }

   /**
    * Returns the byte alignment of a parameter's inline data. Type 29 with kinds 3, 4 or 5 aligns
    * to 4. Other type 29 kinds and type 36 align to 4 when they are arrays, otherwise to what
    * StructDesc gives for assocClass. Unknown codes log an error and return 0.
    */
   static int alignmentOf(Param param)
   {
      switch (param.vt & ~0x4000) {
         case 2:
         case 11:
         case 18: return 2;
         case 3:
         case 4:
         case 8:
         case 9:
         case 10:
         case 13:
         case 19:
         case 22:
         case 23:
         case 25: return 4;
         case 5:
         case 6:
         case 7:
         case 12:
         case 20:
         case 21: return 8;
         case 16:
         case 17: return 1;
         case 29:
            if (param.assocKind == 4
                      || param.assocKind == 3
                      || param.assocKind == 5) {
               return 4;
            }
            break;
            // If we get here, this param is a record.
         case 36:
            break;
         default:
            Log.logError(ErrorMessages.translate(ErrorMessages.UNKNOWN_ALIGNMENT_FOR, param));
            return 0;
      }
      if (param.isArray())
         // Arrays are treated as pointers.
         return 4;
      return StructDesc.alignmentOf(param.assocClass);
   }

   /**
    * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked error, so callers need not
    * declare it.
    */
   static Class loadClass(String classString)
   {
      try {
         return Class.forName(classString);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Each character is XORed with one of five constants picked by its index modulo 5, so applying
    * the method to its result gives the input back.
    */
   private static String xorDecode(String s) {
      char[] chars = s.toCharArray();
      int len = chars.length;
      for (int i = 0; i < len; i++)
         chars[i] ^= (i % 5) == 0 ? 0x73 : (i % 5) == 1 ? 0x7b
                  : (i % 5) == 2 ? 0x6f : (i % 5) == 3
                  ? 0x3c : 5;
      return new String(chars);
   }
}

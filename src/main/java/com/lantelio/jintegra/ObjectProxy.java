package com.lantelio.jintegra;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of the objects that stand for an exported Java object: calls made by
 * COM clients through IDispatch are mapped by reflection onto the object's
 * public methods, bean properties and fields; calls through a vtable
 * interface go through the members of its InterfaceDesc.
 */
class ObjectProxy {
   // Idle time after which an object held only by its idle reference expires; 0 disables it.
   static long idleTimeout = 0L;

   Object target;
   // Upper-cased member names of the target; a DISPID is an index into it plus one.
   Vector targetInfo;
   // MemberDesc.dispatchMembers of the target, read with targetInfo
   private Member[] dispatchMembers;
   // 0 while referenced, the expiry time once idle, -1 once expired.
   long countZeroTime = 0L;
   Hashtable tablesByIid = new Hashtable();
   private Hashtable intermediaries = new Hashtable();
   private Object owner;
   private Object listener;

   ObjectProxy(Object target, Object owner) {
      this.target = target;
      this.owner = owner;
   }

   // Gives back what the proxy holds for its target; the exporter's and the native proxies hold references.
   void release() {
   }

   void expire() {
      this.release();
   }

   Object getOwner() {
      return this.owner;
   }

   Object getThreadContext() {
      return this.owner;
   }

   void setListener(Object listener) {
      this.listener = listener;
   }

   // The name of the Java interface that stands for the given IID.
   static String lookupName(Uuid iid) {
      InterfaceDesc desc = InterfaceDesc.forIid(iid);
      return desc == null ? null : desc.javaClass.getName();
   }

   // The sink class of the named listener interface: the factory of the InterfaceDesc registered for it, else null.
   Class sinkClassFor(String name) {
      for (Enumeration e = InterfaceDesc.table.elements(); e.hasMoreElements();) {
         InterfaceDesc desc = (InterfaceDesc)e.nextElement();
         if (desc.javaClass != null && desc.javaClass.getName().equals(name)) {
            return desc.factory;
         }
      }
      return null;
   }

   // The target's public methods taking one parameter that the given class can be passed as (any class when null).
   Method[] enumerateMethods(Class parameterClass) {
      Method[] methods = this.target.getClass().getMethods();
      Vector found = new Vector();
      for (int i = 0; i < methods.length; i++) {
         Class[] types = methods[i].getParameterTypes();
         if (types.length == 1 && (parameterClass == null || types[0].isAssignableFrom(parameterClass))) {
            found.addElement(methods[i]);
         }
      }
      Method[] result = new Method[found.size()];
      found.copyInto(result);
      return result;
   }

   // Of the methods taking the named class, the one whose name sorts first (the one that adds a sink).
   Method findAddMethod(String parameterClassName, Method[] methods) {
      Method first = null;
      for (int i = 0; i < methods.length; i++) {
         if (methods[i].getParameterTypes()[0].getName().equals(parameterClassName)
               && (first == null || methods[i].getName().compareTo(first.getName()) < 0)) {
            first = methods[i];
         }
      }
      return first;
   }

   // The other method of the same parameter types (the one that removes a sink).
   Method findRemoveMethod(Method method) {
      if (method == null) {
         return null;
      }
      Method[] methods = this.enumerateMethods(method.getParameterTypes()[0]);
      Method second = null;
      for (int i = 0; i < methods.length; i++) {
         if (!methods[i].getName().equals(method.getName()) && methods[i].getParameterTypes()[0] == method.getParameterTypes()[0]
               && (second == null || methods[i].getName().compareTo(second.getName()) < 0)) {
            second = methods[i];
         }
      }
      return second;
   }

   // Calls on the given interface go to the handler instead of the target.
   void addIntermediary(Uuid iid, Collectionable handler) {
      this.intermediaries.put(iid, handler);
   }

   // Initializes the target's interfaces, whose initializers register their InterfaceDesc.
   void loadInterface(Uuid iid) {
      for (Class c = this.target.getClass(); c != null && InterfaceDesc.forIid(iid) == null; c = c.getSuperclass()) {
         Class[] interfaces = c.getInterfaces();
         for (int i = 0; i < interfaces.length; i++) {
            try {
               Class.forName(interfaces[i].getName(), true, interfaces[i].getClassLoader());
            } catch (Throwable ignored) {
            }
         }
      }
   }

   // Calls a member of a vtable interface.
   Object invokeMember(InterfaceDesc desc, int opnum, Object[] args) throws Exception {
      MemberDesc member = desc.memberAt(opnum);
      Object object = this.intermediaries.get(desc.uuid);
      if (object == null) {
         object = this.target;
      }
      synchronized (member) {
         if (member.member == null || !member.member.getDeclaringClass().isInstance(object)) {
            member.resolve(desc.javaClass != null && desc.javaClass.isInstance(object) ? desc.javaClass : object.getClass(), false);
         }
      }
      try {
         if (member.member instanceof Field) {
            Field field = (Field)member.member;
            if (args.length == 0) {
               return field.get(object);
            }
            field.set(object, args[0]);
            return null;
         }
         return ((Method)member.member).invoke(object, args);
      } catch (InvocationTargetException e) {
         throw AutomationException.fromThrowable(e.getTargetException());
      }
   }

   // The COM names of MemberDesc.dispatchMembers first, so DISPIDs match java2com's type library;
   // then the other names the target answers by: Object's methods, static fields, bean properties.
   private Vector memberNames() {
      if (this.targetInfo == null) {
         Vector names = new Vector();
         Member[] members = MemberDesc.dispatchMembers(this.target.getClass());
         for (int i = 0; i < members.length; i++) {
            names.addElement(MemberDesc.dispatchName(members, i).toUpperCase());
         }
         this.dispatchMembers = members;
         Method[] methods = this.target.getClass().getMethods();
         for (int i = 0; i < methods.length; i++) {
            addName(names, methods[i].getName());
         }
         Field[] fields = this.target.getClass().getFields();
         for (int i = 0; i < fields.length; i++) {
            addName(names, fields[i].getName());
         }
         PropertyDescriptor[] properties = this.properties();
         for (int i = 0; i < properties.length; i++) {
            addName(names, properties[i].getName());
         }
         this.targetInfo = names;
      }
      return this.targetInfo;
   }

   private static void addName(Vector names, String name) {
      String upper = name.toUpperCase();
      if (!names.contains(upper)) {
         names.addElement(upper);
      }
   }

   private PropertyDescriptor[] properties() {
      try {
         BeanInfo info = Introspector.getBeanInfo(this.target.getClass());
         return info.getPropertyDescriptors();
      } catch (Exception e) {
         return new PropertyDescriptor[0];
      }
   }

   int getIdOfName(String name) {
      int index = this.memberNames().indexOf(name);
      return index == -1 ? -1 : index + 1;
   }

   // IDispatch::Invoke by reflection; flags 1 method, 2 property get, 4 and 8 property put.
   Variant performIDispatchInvoke(int dispId, long flags, Variant[] args) throws AutomationException {
      Object[] values = new Object[args.length];
      for (int i = 0; i < args.length; i++) {
         values[i] = args[i] == null ? null : args[i].getVARIANT();
      }
      if (dispId == -4) {
         Variant enumVariant = null;
         try {
            enumVariant = _CollectionProxy.createEnumVariant(this.target);
         } catch (java.io.IOException e) {
            throw AutomationException.fromThrowable(e);
         }
         if (enumVariant != null) {
            return enumVariant;
         }
      }
      Vector names = this.memberNames();
      if (dispId < 1 || dispId > names.size()) {
         Log.log(Log.LEVEL_ERROR, ErrorMessages.translate(Messages.IDISPATCH_INVOKE_NO_MEMBER_WITH_ID, Integer.toString(dispId), this));
         throw new AutomationException(2147614723L);
      }
      String name = (String)names.elementAt(dispId - 1);
      Member member = null;
      Object[] callArgs = values;
      // A DISPID of the type library names its member; else its overloads, bean property or field by its Java name.
      Member[] members = this.dispatchMembers;
      if (dispId <= members.length) {
         name = members[dispId - 1].getName().toUpperCase();
         Object[] coerced = members[dispId - 1] instanceof Method ? coerce(((Method)members[dispId - 1]).getParameterTypes(), values) : null;
         if (coerced != null) {
            member = members[dispId - 1];
            callArgs = coerced;
         }
      }
      Method[] methods = this.target.getClass().getMethods();
      for (int i = 0; i < methods.length && member == null; i++) {
         Object[] coerced = methods[i].getName().toUpperCase().equals(name) ? coerce(methods[i].getParameterTypes(), values) : null;
         if (coerced != null) {
            member = methods[i];
            callArgs = coerced;
         }
      }
      if (member == null && (flags & 14L) != 0L) {
         PropertyDescriptor[] properties = this.properties();
         for (int i = 0; i < properties.length && member == null; i++) {
            if (properties[i].getName().toUpperCase().equals(name)) {
               Method accessor = (flags & 2L) != 0L && values.length == 0 ? properties[i].getReadMethod() : properties[i].getWriteMethod();
               Object[] coerced = accessor == null ? null : coerce(accessor.getParameterTypes(), values);
               if (coerced != null) {
                  member = accessor;
                  callArgs = coerced;
               }
            }
         }
      }
      if (member == null && (flags & 14L) != 0L) {
         Field[] fields = this.target.getClass().getFields();
         for (int i = 0; i < fields.length && member == null; i++) {
            if (fields[i].getName().toUpperCase().equals(name)) {
               member = fields[i];
            }
         }
      }
      if (member == null) {
         Log.log(Log.LEVEL_ERROR, ErrorMessages.translate(Messages.IDISPATCH_INVOKE_MEMBER_NOT_FOUND, name, this));
         throw new AutomationException(2147614723L);
      }

      Object result;
      try {
         if (member instanceof Field) {
            Field field = (Field)member;
            if ((flags & 12L) != 0L && values.length == 1) {
               field.set(this.target, coerce(new Class[] {field.getType()}, values)[0]);
               return null;
            }
            result = field.get(this.target);
         } else {
            result = ((Method)member).invoke(this.target, callArgs);
            if (((Method)member).getReturnType() == Void.TYPE) {
               return null;
            }
         }
      } catch (InvocationTargetException e) {
         throw AutomationException.fromThrowable(e.getTargetException());
      } catch (Exception e) {
         throw AutomationException.fromThrowable(e);
      }
      return new Variant(name, 12, result);
   }

   // Converts the argument values to the parameter types, or returns null when they do not fit.
   private static Object[] coerce(Class[] types, Object[] values) {
      if (types.length != values.length) {
         return null;
      }
      Object[] result = new Object[values.length];
      for (int i = 0; i < types.length; i++) {
         Object value = values[i];
         Class type = types[i];
         if (value == null) {
            if (type.isPrimitive()) {
               return null;
            }
         } else if (type.isInstance(value)) {
            result[i] = value;
            continue;
         } else if (value instanceof Number && (type.isPrimitive() || Number.class.isAssignableFrom(type))) {
            Number n = (Number)value;
            if (type == Integer.TYPE || type == Integer.class) {
               value = new Integer(n.intValue());
            } else if (type == Short.TYPE || type == Short.class) {
               value = new Short(n.shortValue());
            } else if (type == Long.TYPE || type == Long.class) {
               value = new Long(n.longValue());
            } else if (type == Double.TYPE || type == Double.class) {
               value = new Double(n.doubleValue());
            } else if (type == Float.TYPE || type == Float.class) {
               value = new Float(n.floatValue());
            } else if (type == Byte.TYPE || type == Byte.class) {
               value = new Byte(n.byteValue());
            } else {
               return null;
            }
         } else if (value instanceof Boolean && type == Boolean.TYPE) {
            // kept as it is
         } else if (value instanceof Character && type == Character.TYPE) {
            // kept as it is
         } else if (type == String.class) {
            value = value.toString();
         } else {
            return null;
         }
         result[i] = value;
      }
      return result;
   }
}

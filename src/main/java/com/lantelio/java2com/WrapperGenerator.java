package com.lantelio.java2com;

import com.lantelio.jintegra.Uuid;

import java.awt.TextField;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Date;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  The analysis of one Java class: its methods, properties and constants,
 *  their COM names, and the IDL, batch lines and wrapper checks for it.
 */
class WrapperGenerator
{
   // Set when a generated wrapper will not compile
   static boolean wrappersWillNotCompile = false;
   static String ownerTag = "";

   // Class name -> { interface IID, coclass CLSID, struct GUID }
   private static Hashtable uuidCache = new Hashtable();
   // Class, member signature or bare member name -> COM name
   private static Hashtable nameOverrides = new Hashtable();

   Class wrappedClass;
   private String typeLibName;
   private Vector methods = new Vector();
   private Vector fields = new Vector();
   private Vector constants = new Vector();
   private String[] uuids;

   static void setUuidCache(Hashtable cache)
   {
      uuidCache = cache;
   }

   static void setNameOverrides(Hashtable overrides)
   {
      nameOverrides = overrides;
   }

   /**
    *  Queues the class for analysis unless it is analyzed or queued already.
    */
   static void queueClass(Class c)
   {
      if (Main.classesAnalyzed.containsKey(c) || Main.classesToAnalyze.contains(c))
      {
         return;
      }
      Main.classesToAnalyze.addElement(c);
   }

   static String formatUuid(String uuid)
   {
      return "{" + uuid.toUpperCase() + "}";
   }

   WrapperGenerator(Class wrappedClass, String typeLibName)
   {
      this.wrappedClass = wrappedClass;
      this.typeLibName = typeLibName;

      Method[] m = wrappedClass.getMethods();
      for (int i = 0; i < m.length; i++)
      {
         if (m[i].getDeclaringClass() == Object.class)
         {
            continue;
         }
         methods.addElement(m[i]);
         queueReferenced(m[i].getReturnType());
         Class[] params = m[i].getParameterTypes();
         for (int j = 0; j < params.length; j++)
         {
            queueReferenced(params[j]);
         }
      }
      Field[] f = wrappedClass.getFields();
      for (int i = 0; i < f.length; i++)
      {
         int mod = f[i].getModifiers();
         if (Modifier.isStatic(mod))
         {
            if (Modifier.isFinal(mod) && isConstantType(f[i].getType()))
            {
               constants.addElement(f[i]);
            }
            continue;
         }
         fields.addElement(f[i]);
         queueReferenced(f[i].getType());
      }
      MemberComparator comparator = new MemberComparator(null);
      Collections.sort(methods, comparator);
      Collections.sort(fields, comparator);
      Collections.sort(constants, comparator);

      uuids = (String[])uuidCache.get(wrappedClass.getName());
      if (uuids == null)
      {
         uuids = new String[] { new Uuid() + "", new Uuid() + "", new Uuid() + "" };
         uuidCache.put(wrappedClass.getName(), uuids);
      }
   }

   // Classes of the same loader as the wrapped class are analyzed too
   private void queueReferenced(Class c)
   {
      while (c.isArray())
      {
         c = c.getComponentType();
      }
      if (c.isPrimitive() || c.getClassLoader() == null
            || c.getClassLoader() != wrappedClass.getClassLoader()
            || !Modifier.isPublic(c.getModifiers()))
      {
         return;
      }
      queueClass(c);
   }

   private static boolean isConstantType(Class c)
   {
      return c == Integer.TYPE || c == Short.TYPE || c == Byte.TYPE || c == Character.TYPE;
   }

   Vector getMethods()
   {
      return methods;
   }

   Vector getFields()
   {
      return fields;
   }

   boolean isInterface()
   {
      return wrappedClass.isInterface();
   }

   String getIid()
   {
      return uuids[0];
   }

   String getClsid()
   {
      return uuids[1];
   }

   String getStructUuid()
   {
      return uuids[2];
   }

   /**
    *  The COM name of the class: its override, else the class name without
    *  its package.
    */
   String getIdlClassName()
   {
      Object name = nameOverrides.get(wrappedClass + "");
      if (name != null && (name + "").length() > 0)
      {
         return name + "";
      }
      String s = wrappedClass.getName();
      return s.substring(s.lastIndexOf('.') + 1).replace('$', '_');
   }

   String getIdlInterfaceName()
   {
      return isInterface() ? getIdlClassName() : "I" + getIdlClassName();
   }

   /**
    *  The COM name of a method or field: the override for its signature,
    *  else the override for its bare name, else its name, numbered when
    *  overloaded.
    */
   String getComName(Member member)
   {
      Object name = nameOverrides.get(member + "");
      if (name == null)
      {
         name = nameOverrides.get(member.getName());
      }
      if (name != null && (name + "").length() > 0)
      {
         return name + "";
      }
      if (!(member instanceof Method))
      {
         return member.getName();
      }
      int overload = 0;
      for (int i = 0, n = methods.indexOf(member); i < n; i++)
      {
         if (((Method)methods.elementAt(i)).getName().equals(member.getName()))
         {
            overload++;
         }
      }
      return overload == 0 ? member.getName() : member.getName() + (overload + 1);
   }

   /**
    *  Records the COM names of the class and its members as name mappings.
    */
   void saveNameMappings()
   {
      nameOverrides.put(wrappedClass + "", getIdlClassName());
      for (int i = 0; i < methods.size(); i++)
      {
         Member member = (Member)methods.elementAt(i);
         nameOverrides.put(member + "", getComName(member));
      }
      for (int i = 0; i < fields.size(); i++)
      {
         Member member = (Member)fields.elementAt(i);
         nameOverrides.put(member + "", getComName(member));
      }
   }

   static String idlType(Class c)
   {
      if (c == Boolean.TYPE) return "VARIANT_BOOL";
      if (c == Byte.TYPE) return "unsigned char";
      if (c == Character.TYPE) return "unsigned short";
      if (c == Short.TYPE) return "short";
      if (c == Integer.TYPE) return "long";
      if (c == Long.TYPE) return "__int64";
      if (c == Float.TYPE) return "float";
      if (c == Double.TYPE) return "double";
      if (c == String.class) return "BSTR";
      if (c == Date.class) return "DATE";
      if (c.isArray() || c == Object.class) return "VARIANT";
      return "IDispatch*";
   }

   /**
    *  Forward declaration of the interface.
    */
   void writeHeader(PrintStream out)
   {
      out.println("  interface " + getIdlInterfaceName() + ";");
   }

   /**
    *  The integral constants of the class as an enumeration.
    */
   void writeConstants(PrintStream out)
   {
      if (constants.size() == 0)
      {
         return;
      }
      out.println("  typedef enum {");
      for (int i = 0; i < constants.size(); i++)
      {
         Field f = (Field)constants.elementAt(i);
         String value;
         try
         {
            Object o = f.get(null);
            value = (o instanceof Character) ? ((int)((Character)o).charValue()) + "" : o + "";
         }
         catch (Throwable t)
         {
            continue;
         }
         out.println("    " + getIdlClassName() + "_" + f.getName() + " = " + value
               + (i + 1 < constants.size() ? "," : ""));
      }
      out.println("  } " + getIdlClassName() + "Constants;");
      out.println("");
   }

   /**
    *  The dispatch interface of the class and, for a class, its coclass.
    */
   void writeIdl(PrintStream out)
   {
      out.println("  [");
      out.println("    odl,");
      out.println("    uuid(" + getIid() + "),");
      out.println("    dual,");
      out.println("    oleautomation");
      out.println("  ]");
      out.println("  interface " + getIdlInterfaceName() + " : IDispatch {");
      int dispid = 1;
      for (int i = 0; i < methods.size(); i++, dispid++)
      {
         Method m = (Method)methods.elementAt(i);
         StringBuffer line = new StringBuffer("    [id(" + dispid + ")] HRESULT " + getComName(m) + "(");
         Class[] params = m.getParameterTypes();
         for (int j = 0; j < params.length; j++)
         {
            line.append(j > 0 ? ", " : "").append("[in] " + idlType(params[j]) + " p" + j);
         }
         if (m.getReturnType() != Void.TYPE)
         {
            line.append(params.length > 0 ? ", " : "").append("[out, retval] " + idlType(m.getReturnType()) + "* retval");
         }
         out.println(line.append(");"));
      }
      for (int i = 0; i < fields.size(); i++, dispid++)
      {
         Field f = (Field)fields.elementAt(i);
         out.println("    [id(" + dispid + "), propget] HRESULT " + getComName(f) + "([out, retval] " + idlType(f.getType()) + "* retval);");
         if (!Modifier.isFinal(f.getModifiers()))
         {
            out.println("    [id(" + dispid + "), propput] HRESULT " + getComName(f) + "([in] " + idlType(f.getType()) + " value);");
         }
      }
      out.println("  };");
      out.println("");
      if (!isInterface())
      {
         out.println("  [");
         out.println("    uuid(" + getClsid() + ")");
         out.println("  ]");
         out.println("  coclass " + getIdlClassName() + " {");
         out.println("    [default] interface " + getIdlInterfaceName() + ";");
         out.println("  };");
         out.println("");
      }
   }

   /**
    *  A class mapped as a structure: its fields as an IDL struct, and the
    *  batch line that ties the class to the struct in the type library.
    */
   void writeFields(PrintStream outBatch, PrintStream outIDL, String typelibUuid)
   {
      outIDL.println("  typedef [uuid(" + getStructUuid() + ")] struct " + getIdlClassName() + " {");
      for (int i = 0; i < fields.size(); i++)
      {
         Field f = (Field)fields.elementAt(i);
         outIDL.println("    " + idlType(f.getType()) + " " + getComName(f) + ";");
      }
      outIDL.println("  } " + getIdlClassName() + ";");
      outIDL.println("");
      outBatch.println(wrappedClass.getName() + " " + formatUuid(typelibUuid) + " " + formatUuid(getStructUuid()));
   }

   /**
    *  Checks the event sources of the class: a method taking one listener
    *  interface needs that interface analyzed too, and each of its methods
    *  takes one event object.
    */
   void generate(TextField statusField, String outDir)
   {
      String msg = Messages.translate(Messages.CREATING_WRAPPER_FOR, wrappedClass.getName());
      if (statusField != null)
      {
         statusField.setText(msg);
      }
      if (statusField == null || GenNetClassLoader.verbose)
      {
         System.out.println(msg);
      }
      for (int i = 0; i < methods.size(); i++)
      {
         Method m = (Method)methods.elementAt(i);
         Class[] params = m.getParameterTypes();
         if (params.length != 1 || !EventListener.class.isAssignableFrom(params[0]) || !params[0].isInterface())
         {
            continue;
         }
         if (!Main.classesAnalyzed.containsKey(params[0]))
         {
            System.out.println(Messages.translate(Messages.CANNOT_FIND_WRAPPER_FOR_SOURCE_INTERFACE, params[0].getName()));
            wrappersWillNotCompile = true;
            continue;
         }
         Method[] events = params[0].getMethods();
         for (int j = 0; j < events.length; j++)
         {
            Class[] eventParams = events[j].getParameterTypes();
            if (events[j].getReturnType() != Void.TYPE || eventParams.length != 1
                  || !EventObject.class.isAssignableFrom(eventParams[0]))
            {
               System.out.println(Messages.translate(Messages.METHOD_NOT_CONFORMED_TO_STANDARD_EVENT_SPEC, events[j]));
               wrappersWillNotCompile = true;
            }
         }
      }
   }
}

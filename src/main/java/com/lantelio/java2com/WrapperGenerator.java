package com.lantelio.java2com;

import com.lantelio.jintegra.MemberDesc;
import com.lantelio.jintegra.Uuid;

import java.awt.TextField;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  The analysis of one Java class: its methods, properties and constants,
 *  their COM names, and the IDL, batch lines and sink wrapper for it.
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
   // The methods, then the fields, in DISPID order
   private Member[] members;
   private String[] uuids;

   static void setUuidCache(Hashtable cache)
   {
      uuidCache = cache;
   }

   static Hashtable getUuidCache()
   {
      return uuidCache;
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

   /**
    *  Analyzes the class, which is initialized first: a failing initializer
    *  throws ExceptionInInitializerError to Main's handler.
    */
   WrapperGenerator(Class wrappedClass, String typeLibName) throws ClassNotFoundException
   {
      this.wrappedClass = wrappedClass;
      this.typeLibName = typeLibName;
      Class.forName(wrappedClass.getName(), true, wrappedClass.getClassLoader());

      members = MemberDesc.dispatchMembers(wrappedClass);
      for (int i = 0; i < members.length; i++)
      {
         if (members[i] instanceof Field)
         {
            fields.addElement(members[i]);
            queueReferenced(((Field)members[i]).getType());
            continue;
         }
         Method m = (Method)members[i];
         methods.addElement(m);
         queueReferenced(m.getReturnType());
         Class[] params = m.getParameterTypes();
         for (int j = 0; j < params.length; j++)
         {
            queueReferenced(params[j]);
         }
      }
      Field[] f = wrappedClass.getFields();
      for (int i = 0; i < f.length; i++)
      {
         int mod = f[i].getModifiers();
         if (Modifier.isStatic(mod) && Modifier.isFinal(mod) && isConstantType(f[i].getType()))
         {
            constants.addElement(f[i]);
         }
      }
      Collections.sort(constants, MemberDesc.ORDER);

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
    *  else the override for its bare name, else its dispatch name (a method
    *  numbered when overloaded).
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
      return MemberDesc.dispatchName(members, Arrays.asList(members).indexOf(member));
   }

   /**
    *  The event interfaces of the class: the listener interfaces its
    *  methods take alone.
    */
   Vector getEventInterfaces()
   {
      Vector result = new Vector();
      for (int i = 0; i < methods.size(); i++)
      {
         Class[] params = ((Method)methods.elementAt(i)).getParameterTypes();
         if (params.length == 1 && EventListener.class.isAssignableFrom(params[0]) && params[0].isInterface()
               && !result.contains(params[0]))
         {
            result.addElement(params[0]);
         }
      }
      return result;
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
         catch (IllegalAccessException e)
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
         Vector events = getEventInterfaces();
         for (int i = 0; i < events.size(); i++)
         {
            WrapperGenerator source = (WrapperGenerator)Main.classesAnalyzed.get(events.elementAt(i));
            if (source != null)
            {
               out.println("    [source] interface " + source.getIdlInterfaceName() + ";");
            }
         }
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
    *  Checks the event sources of the class: the listener interfaces it takes
    *  need to be analyzed too. For a listener interface, writes into outDir
    *  the sink wrapper that DispatchTable loads for it; each of its methods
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
      Vector events = getEventInterfaces();
      for (int i = 0; i < events.size(); i++)
      {
         if (!Main.classesAnalyzed.containsKey(events.elementAt(i)))
         {
            System.out.println(Messages.translate(Messages.CANNOT_FIND_WRAPPER_FOR_SOURCE_INTERFACE, ((Class)events.elementAt(i)).getName()));
            wrappersWillNotCompile = true;
         }
      }
      if (!isInterface() || !EventListener.class.isAssignableFrom(wrappedClass))
      {
         return;
      }
      boolean conforms = true;
      for (int i = 0; i < methods.size(); i++)
      {
         Method m = (Method)methods.elementAt(i);
         Class[] eventParams = m.getParameterTypes();
         if (m.getReturnType() != Void.TYPE || eventParams.length != 1
               || !EventObject.class.isAssignableFrom(eventParams[0]))
         {
            System.out.println(Messages.translate(Messages.METHOD_NOT_CONFORMED_TO_STANDARD_EVENT_SPEC, m));
            conforms = false;
         }
         else if (!Main.classesAnalyzed.containsKey(eventParams[0]))
         {
            System.out.println(Messages.translate(Messages.CANNOT_FIND_WRAPPER_FOR, eventParams[0].getName()));
         }
      }
      // The file takes the wrapper's name and a blank extension
      File file = new File(outDir, getWrapperName() + "");
      try
      {
         PrintStream out = new PrintStream(new FileOutputStream(file));
         out.println("// " + Messages.translate(Messages.WAS_GENERATED_BY_COM2JAVA, file.getName()));
         writeWrapper(out);
         out.close();
      }
      catch (IOException e)
      {
         System.out.println(Messages.translate(Messages.UNEXPECTED_EXCEPTION, e));
         wrappersWillNotCompile = true;
         return;
      }
      if (!conforms)
      {
         System.out.println(Messages.translate(Messages.GENERATED_WRAPPERS_WILL_NOT_COMPILE, file));
         wrappersWillNotCompile = true;
      }
   }

   /**
    *  The class name DispatchTable loads for the listener: its name in its
    *  package with the blank suffix.
    */
   String getWrapperName()
   {
      String name = wrappedClass.getName();
      return name.substring(name.lastIndexOf('.') + 1) + "";
   }

   /**
    *  The sink wrapper of a listener interface: a Dispatch on the COM sink
    *  (its constructor takes the reference DispatchTable.export passes) that
    *  sends each listener method to the sink by its COM name.
    */
   void writeWrapper(PrintStream out)
   {
      String name = wrappedClass.getName();
      if (name.lastIndexOf('.') != -1)
      {
         out.println("package " + name.substring(0, name.lastIndexOf('.')) + ";");
         out.println("");
      }
      out.println("public class " + getWrapperName() + " extends com.lantelio.jintegra.Dispatch implements "
            + wrappedClass.getCanonicalName());
      out.println("{");
      out.println("   public " + getWrapperName() + "(Object ref) throws java.io.IOException");
      out.println("   {");
      out.println("      super(ref);");
      out.println("   }");
      for (int i = 0; i < methods.size(); i++)
      {
         Method m = (Method)methods.elementAt(i);
         Class[] params = m.getParameterTypes();
         StringBuffer decl = new StringBuffer("   public void " + m.getName() + "(");
         StringBuffer args = new StringBuffer();
         for (int j = 0; j < params.length; j++)
         {
            decl.append(j > 0 ? ", " : "").append(params[j].getCanonicalName() + " p" + j);
            args.append(j > 0 ? ", " : "").append("p" + j);
         }
         out.println("");
         out.println(decl.append(")"));
         out.println("   {");
         out.println("      try");
         out.println("      {");
         out.println("         invokeMethodByName(\"" + getComName(m) + "\", new Object[] { " + args + " });");
         out.println("      }");
         out.println("      catch (Exception e)");
         out.println("      {");
         out.println("         throw new RuntimeException(e);");
         out.println("      }");
         out.println("   }");
      }
      out.println("}");
   }
}

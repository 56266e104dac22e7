/*
 * Builds the description of a five-member interface and registers it when the class loads, and
 * turns a Java object into an enumeration variant. The static initializer fills an InterfaceDesc,
 * stores it in InterfaceDesc.table under its Uuid and then marks that Uuid as managed.
 * createEnumVariant asks findHandler for the first handler that accepts the object, then wraps
 * that handler's _NewEnum enumeration in an EnumerationWrapper inside a Variant of type 9. Class
 * names and member names are all passed through decode before use.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;

/** Dispatch proxy for collections. An enumeration variant is built through
 *  the first handler class that can handle the given object.
 */

public class _CollectionProxy extends Dispatch
{
  /**
   * Candidate handler classes, tried in array order; the first one that loads, instantiates and
   * accepts the object wins.
   */
  static private final String[] handlerClassNames = new String[] {decode(""), decode("")};
  

/**
 * Lazily filled class caches: each ternary below loads a class only while its cache is null and
 * reuses the cached value afterwards.
 */
static Class cachedTargetClass, cachedOwnerClass, cachedParamClass;

/**
 * Loaded during class initialization; if the class is absent, loadClass throws
 * NoClassDefFoundError and initialization of this class fails.
 */
public static final Class targetClass = cachedTargetClass != null
       ? cachedTargetClass
		   : (cachedTargetClass = loadClass(decode("")));

  static InterfaceDesc interfaceDesc;
    static
    {
      interfaceDesc = new InterfaceDesc(
        new Uuid(decode("")),
        cachedOwnerClass != null
           ? cachedOwnerClass
							: (cachedOwnerClass = loadClass(decode(""))),
        null, 7,
        new MemberDesc[]
        {
          new MemberDesc(
            decode(""),  
            new Class[]
			        {
								cachedParamClass != null
									 ? cachedParamClass
									: (cachedParamClass = loadClass(decode("")))
							 },
            new Param[]
            {
              new Param(decode(""), 16396, 2, 8, null, null),
              new Param(decode(""), 12, 20, 8, null, null)
            }                           
          ),
          new MemberDesc(
            decode(""),  
            new Class[]
			        {
								cachedParamClass != null
									 ? cachedParamClass
									: (cachedParamClass = loadClass(decode(""))),
								cachedParamClass != null
									 ? cachedParamClass
									: (cachedParamClass = loadClass(decode(""))),
								cachedParamClass != null
									 ? cachedParamClass
									: (cachedParamClass = loadClass(decode(""))),
								cachedParamClass != null
									 ? cachedParamClass
									: (cachedParamClass = loadClass(decode(""))) 
							 },
            new Param[]
            {
              new Param(decode(""), 16396, 2, 8, null, null),
              new Param(decode(""), 16396, 10, 8, null, null),
              new Param(decode(""), 16396, 10, 8, null, null),
              new Param(decode(""), 16396, 10, 8, null, null),
              new Param("", 24, 8, -842150451, null, null)
            }                           
          ),
          new MemberDesc(
            decode(""),  
            new Class[] {},
            new Param[]
            {
              new Param(decode(""), 3, 20, 8, null, null)
            }                           
          ),
          new MemberDesc(  
            decode(""), 
            new Class[]
			        {
								cachedParamClass != null
									 ? cachedParamClass
									: (cachedParamClass = loadClass(decode("")))
							 },
            new Param[]
            {
              new Param(decode(""), 16396, 2, 8, null, null),
              new Param("", 24, 8, -842150451, null, null)
            }                           
          ),
          new MemberDesc(  
            decode(""),  
            new Class[] {},
            new Param[]
            {
              new Param(decode(""), 13, 20, 8, null, null)
            }                           
          )
        }
      );

      // Registering under the Uuid lets the description be looked up by interface id;
      // setManagedTypeInfo is called only after the entry is in the table.
      InterfaceDesc.table.put(interfaceDesc.uuid, interfaceDesc);
      InterfaceDesc.setManagedTypeInfo(interfaceDesc.uuid);
  }


 /** Returns the first handler class that can handle the given object,
  *  or null if none can.
  */
  static Collectionable findHandler(Object object)
  {
    for (int i=0; i<handlerClassNames.length; i++)
    {
      try
      {
        // Any Throwable here, such as a missing class, a failed cast or an exception from
        // canHandle, is swallowed, and the next name is tried.
        Collectionable handler = (Collectionable) 
          Class.forName(handlerClassNames[i]).newInstance();

        if (handler.canHandle(object))
          return handler;
      }
      catch (Throwable t) {}
    }
    // Reached when no candidate loads and accepts the object, including when every attempt threw.
    return null;
  }


  /**
   * Returns null when findHandler finds no handler, so callers must check for null before using
   * the result.
   */
  static Variant createEnumVariant(Object object)
    throws IOException
  {
     Collectionable handler = findHandler(object);
     if (handler != null)
     {
       Enumeration elements = handler._NewEnum();
      return new Variant(decode(""), 9, new EnumerationWrapper(elements));	
    }
    else
      return null;
  }


  protected String getJintegraVersion()
  {
    return ErrorMessages.CONFIG_VERSION;
  }


  /**
   * Turns the checked ClassNotFoundException into an Error so the method can be called from static
   * field initializers.
   */
  static Class loadClass(String className)
  {
     try
     {
       return Class.forName(className);
     }
     catch (ClassNotFoundException e)
     {
       throw new NoClassDefFoundError(e.getMessage());
     }
  }


    /**
     * XORs each character with key(loop % 5), a repeating five-value key, so the output has the
     * same length as the input, and applying decode twice gives back the original.
     */
    private  static String decode(String arg) {
char[] chars = arg.toCharArray();
int strLen = chars.length;
for (int loop=0; loop<strLen; loop++) {
 chars[loop] ^=  key(loop % 5);
}
return new String(chars);
}

/**
 * Positions 3 and 4 of the key cycle come from case 3 and the default branch.
 */
static int key(int num) {
switch (num) {
  case 0: return  116;
  case 1: return  69;
  case 2: return  94;
  case 3: return  2;
  default: return  5;
}
}

}

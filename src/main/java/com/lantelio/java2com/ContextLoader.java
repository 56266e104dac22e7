/*
 * Looks up two methods once, by name, in the static initializer: a getter with no parameters and a
 * setter taking one class-typed argument, both on a class loaded by name. The public methods
 * invoke them on the current thread, and isContextLoaderAvailable reports whether both lookups
 * succeeded. When a lookup failed, the methods do nothing or return null. When an invocation
 * throws an access or invocation exception, they do the same.
 */
package com.lantelio.java2com;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflective access to the thread context class loader. The accessor methods
 * are looked up at runtime so that a missing method on Thread is tolerated.
 */

class ContextLoader
{
	// Fields

	private static Method getterMethod;
	private static Method setterMethod;
	/**
	 * Cached classes, each loaded only the first time its null check finds it unset.
	 */
	static Class threadClass, loaderClass;

	// Static initializer

	static
	{
		try
		{
			// The getter is resolved first, so if this lookup throws an Exception, the setter is
			// never looked up and stays null as well.
			getterMethod = (threadClass == null ? (threadClass = forName(scramble(""))) : threadClass).getMethod(scramble(""));
			Class[] paramTypes = new Class[]{loaderClass == null ? (loaderClass=forName(scramble(""))) : loaderClass};
			setterMethod = (threadClass == null ? (threadClass = forName(scramble(""))) : threadClass).getMethod(scramble(""),paramTypes);
		}
		catch(java.lang.Exception ex)
		{
		}
	}

	// Methods

	public static void setContextClassLoader(ClassLoader loader)
	{
		if (setterMethod == null)
		{
			// Without a resolved setter the call is silently a no-op.
			return;
		}

		try
		{
			setterMethod.invoke(Thread.currentThread(), new Object[] {loader});
		}
		catch (IllegalAccessException ex)
		{
		}
		catch (InvocationTargetException ex)
		{
		}
	}

	public static ClassLoader getContextClassLoader()
	{
		if (getterMethod == null)
			return null;

		try
		{
			// Access and invocation failures fall through to the final null, so callers cannot
			// tell them from a lookup failure.
			return (ClassLoader)getterMethod.invoke(Thread.currentThread());
		}
		catch (IllegalAccessException ex) { }
		catch (InvocationTargetException ex) { }

		return null;
	}

	public static boolean isContextLoaderAvailable() { return getterMethod != null && setterMethod != null; }

	/**
	 * Rethrows the checked ClassNotFoundException as an Error so the call can sit inside the
	 * initializer's conditional expressions.
	 */
	static Class forName(String name)
	{
		try { return Class.forName(name); }
		catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
	}
	private static String scramble(String value)
	{
		char[] cv = value.toCharArray();
		for(int i = 0, len = cv.length; i < len; ++i) {
			char ch = cv[i];
			// Each char is XORed with a mask chosen by its index mod 5, e.g. index 7 gives 7 % 5 =
			// 2 and mask 0x25; running the result through again restores the input.
			int cm = (i % 5) == 0 ? 0x4b :
				(i % 5) == 1 ? 0x16 :
				(i % 5) == 2 ? 0x25 :
				(i % 5) == 3 ? 0x46 :
				0x2b;

			cv[i] = (char)(ch ^ cm);
		}
		return new String(cv);
	}
}

/*
 * Gets a native window handle for an AWT Canvas through its peer's drawing surface info, reading
 * it by reflection while the surface is locked. The handle is kept in a field, so when the feature
 * is unavailable the last value read, 0 at first, is returned.
 */
package com.lantelio.jintegra;

import java.awt.Canvas;

import sun.awt.DrawingSurface;
import sun.awt.DrawingSurfaceInfo;

class WindowsHandleFetcher implements WindowsHandleGettable
{
	
	private long handle;
	public long getHandleForCanvas(Canvas component)
	{
		DrawingSurface surface = (DrawingSurface) component.getPeer();
		DrawingSurfaceInfo inf = surface.getDrawingSurfaceInfo();
		// A missing surface info fails at once, before the feature check and before locking.
		if (inf == null) {
			throw new RuntimeException(Messages.FAILED_TO_GET_DRAWING_SURFACE_INFO);
		}
		if (!Dispatch.isFeatureAvailable(true))
		{
			return handle;
		}
		try
		{
			inf.lock();
			// Which reflective getter is called depends on two system property comparisons.
			if (System.getProperty(decodeString("")).equals(decodeString("")) ||
				System.getProperty(decodeString("")).equals(decodeString("")))
			{
				handle = ((Integer) inf.getSurface().getClass().getMethod(decodeString(""),new Class[0]).invoke(inf.getSurface(),null)).longValue();
				// With flowFlag set, a second reflective call replaces the handle just read.
				if (Dispatch.flowFlag)
				handle = ((Integer) inf.getSurface().getClass().getMethod(decodeString(""),new Class[0]).invoke(inf.getSurface(),null)).longValue();
			}
			else
			handle = ((Integer) inf.getSurface().getClass().getMethod(decodeString(""),new Class[0]).invoke(inf.getSurface(),null)).longValue();
		}
		catch (Throwable e)
		{
			// Any failure in locking, reflection or casting is rethrown as a RuntimeException that
			// keeps the cause.
			throw new RuntimeException(Messages.FAILED_TO_GET_DRAWING_SURFACE_INFO, e);
		}
		finally
		{
			// The unlock runs even when the lock or the read throws.
			inf.unlock();
		}
		return handle;
	}
	
	/**
	 * XORs each character with one of five fixed values chosen by its index modulo 5.
	 */
	private static String decodeString(String string) {
		char[] chars = string.toCharArray();
		for (int i = 0, max = chars.length; i < max; ++i) {
			chars[i] ^= (i % 5) == 0 ? (char) 76 : (i%5) == 1 ? (char) 123 : (i%5) == 2 ? (char) 63 : (i%5) == 3 ? (char) 20 : (char) 38;
		}
		return new String(chars);
	}
}

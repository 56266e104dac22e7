package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/** Enumeration over a COM enumerator object, fetching one element
  * at a time.
  */

public class VariantEnumeration 
  extends Dispatch
  implements Enumeration
{
  private boolean hasMore = true;
  private Object pending = null;
  static boolean lookAhead = false;
  static {
    try
    {
      Class.forName(decode(""));
    } catch (Throwable t) {}
    lookAhead = ConfigReader.useEnumerationLookAhead();
  }

  protected String getJintegraVersion()
  {
    return Messages.INTERNAL_VERSION;
  }


 /** Creates an enumeration over the given enumerator object. When enabled,
   * the first element is fetched ahead.
   */
  public VariantEnumeration(Object any)
    throws IOException
  {
   super(any, decode(""));
   if (lookAhead)
   {
     pending = fetchNext();
     hasMore = pending != null;
   }
  }


 /** Returns whether more elements remain.
   */
  public boolean hasMoreElements()
  {
    // Without the look-ahead, the next element is fetched here, so the end is seen before nextElement
    if (!lookAhead && hasMore && pending == null)
    {
      pending = fetchNext();
      hasMore = pending != null;
    }
    return hasMore;
  }
  

 /** Returns the next element of the enumerator.
   */
  public Object nextElement()
     throws NoSuchElementException
  {
    if (!hasMore)
      throw new NoSuchElementException();
    if (!lookAhead && pending != null)
    {
      Object current = pending;
      pending = null;
      return current;
    }

    Object obj = fetchNext();
    if (lookAhead)
    {
      Object current = pending;
      pending = obj;
      if (obj == null)
        hasMore = false;
      return current;
    }
    else
    {
      if (obj == null)
      {
        hasMore = false;
        throw new NoSuchElementException();
      }
      else
        return obj;
    }
  }


  private Object fetchNext()
  {
    Object[] obj = new Object[] {null};   
    Object[] result = new Object[] {null};
    int[] fetched = new int[] {0};
    Object[] args = new Object[] {new Integer(1), result, fetched, obj};

    try
    {
      super.vtblInvoke(decode(""), 3, args);
    }
    catch (IOException e)
    {
      return null;
    }

    if ( fetched[0] == 0)
      return null;
    else
    {
      if (result[0] instanceof Object[])
      {
        Object[] returnArray = (Object[])result[0];
        return returnArray[0];
      }
      else
        return result[0];
    }
  }


  private static String decode(String arg) {
char[] chars = arg.toCharArray();
int strLen = chars.length;
for (int loop=0; loop<strLen; loop++) {
 chars[loop] ^=  key(loop % 5);
}
return new String(chars);
}

static int key(int num) {
switch (num) {
  case 0: return  94;
  case 1: return  48;
  case 2: return  113;
  case 3: return  28;
  default: return  28;
}
}


}

package com.lantelio.jintegra;

/** Provides details about the installed version of this library.
  * <p>
  * getRootVersion() returns the root version string of the build.
  */

public final class Version
{
/** Main function to display the basic header information about the version
  * of this library plus information on the JVM.
  */
  public static void main(String[] arg)
    throws Exception
  {
    System.out.println(Banner2.bannerText);
    System.out.println("");

    try
    {
      System.out.println(new StringBuffer().append(decode("")).append(Messages.IS).append(" ").append(System.getProperty(decode(""))).toString());
      System.out.println(new StringBuffer().append(decode("")).append(Messages.IS).append(" ").append(System.getProperty(decode(""))).toString());
      System.out.println(new StringBuffer().append(decode("")).append(Messages.IS).append(" ").append(System.getProperty(decode(""))).toString());
      System.out.println(new StringBuffer().append(decode("")).append(System.getProperty(decode(""))).toString());
      System.out.println(new StringBuffer().append(decode("")).append(Messages.IS).append(" ").append(System.getProperty(decode(""))).append("").append(System.getProperty(decode(""))).append("").append(System.getProperty(decode(""))).toString());
    }
    catch (Throwable t) { System.out.println(ErrorMessages.CANNOT_GET_JVM_VERSION_INFO); }
  }


/** Returns the current version of this library. 
  */
  public static String getVersion()
  {
    return Banner2.versionString;
  }


/** Returns the root version string associated with this build.
  */
  public static String getRootVersion()
  {
    return ErrorMessages.ROOT_VERSION;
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
  case 0: return  118;
  case 1: return  111;
  case 2: return  124;
  case 3: return  73;
  default: return  14;
}
}


}

package com.dorrotor.license;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

abstract class LicenseChecker {

    protected Vector entries = new Vector();
    protected String lineSeparator = "";

    protected LicenseChecker(){
    try {
        System.getProperty(getDecodedString(""));
    }
    catch(Exception e)
    {
        lineSeparator = "\n";
    }
    }

    /**
     * Performs the license check.
     */
    public abstract boolean doCheck(StringBuffer s1, StringBuffer s2);


    /**
     * Records the current stack trace, split into lines, in entries.
     */
    protected void captureStackTrace(){
    Exception e = null;

    if(entries.isEmpty() == false)
    {
        entries.removeAllElements();
    }

    e = new Exception();
    ByteArrayOutputStream boo = new ByteArrayOutputStream();
    PrintWriter ps = new PrintWriter(boo);

    e.fillInStackTrace();
    e.printStackTrace(ps);

    ps.flush();

    splitTrace(boo.toString());
    }

    protected void prepareCheck(){
    captureStackTrace();
    }

    private void splitTrace(String trace){
       StringTokenizer alpha =
       new StringTokenizer(trace, lineSeparator);

       while(alpha.hasMoreTokens())
       {
       String tmp = alpha.nextToken();
       entries.addElement(tmp);
       }
    }


    /**
     * Searches the recorded stack trace lines for str.
     *
     *@param  str str
     *@return boolean
     */
    protected boolean containsPhrase(String str) {
        String swaloo = "";
        boolean mr = false;
        boolean equality = false;
        int kkka = 0;
        int offset = 0;

        for(int i = 0; i < entries.size(); i++)
        {
          swaloo = (String)entries.elementAt(i);

          equality = swaloo.equals(str);
          if(!equality && (str.length() <= swaloo.length()))
          {
              for(kkka = 0; kkka <= (swaloo.length() - str.length()); kkka++)
              {
                  offset = kkka;
                  String tmp = swaloo.substring(offset, offset + str.length());
                  equality = tmp.equals(str);
                  if(equality) {
                    return equality;
                  }
      }
      }
      else if(equality)
      {
          mr = true;
          break;
      }
        }


     return mr;
    }

    /**
     * Returns true if more than the given number of days have passed since
     * the time given in milliseconds, or if that time cannot be read.
     *
     * @param stringLong stringLong
     * @param days days
     * @return boolean
     */
    protected boolean isExpired(String stringLong, int days) {
        try {
    Date date = new Date(Long.parseLong(stringLong));
            long today = (new Date()).getTime();
            long lDate = date.getTime();
            long seconds = (today - lDate)/1000;

            if(seconds > ((((days*24L)*60)*60))) {
        return true;
            }
        }
        catch(Exception y) {
            JintegraHelpers.logFailure(y);
      return true;
        }
        return false;
    }


    /**
     * Returns the number of whole days since the time given in milliseconds.
     *
     *@param  stringLong stringLong
     *@return int
     */
    protected int daysSince(String stringLong) {
        int days = 0;

        try {
            Date date = new Date(Long.parseLong(stringLong));
            Date today = new Date();

            long todayInDate = today.getTime();
            long dateInDate  = date.getTime();
            long seconds     = (todayInDate - dateInDate)/1000;

            days = (int)((((seconds/60)/60)/24));
        }
        catch(NumberFormatException e) {
            JintegraHelpers.logFailure(e);
        }
        return days;
    }


    //XOR key depends on the character's position
    private static int InterpretString(int chyld, int position)
{
    switch(position % 5)
    {
        case 0:
        return (chyld ^ 0x0025);
        case 1:
        return (chyld ^ 0x0069);
        case 2:
        return (chyld ^ 0x0022);
        case 3:
        return (chyld ^ 0x003C);
        default:
        return (chyld ^ 0x007C);
    }
}

private static String getDecodedString(String hyld)
{
    char[] hylds = hyld.toCharArray();
    int hyldLength = hylds.length;
    for(int q=0; q<hyldLength; q++)
    {
        hylds[ q ] = (char)(InterpretString(hylds[ q ], q));
    }
    return new String(hylds);
}
}

package com.dorrotor.license;

import com.lantelio.spi.License;

import java.util.Hashtable;

/**
 * Creates License instances and caches them per package name.
 */
public class LicenseFactory {
    protected static Hashtable cache = new Hashtable();
    protected static final String separator = "";
    protected static final String marker = "";


    /**
     * Returns a License instance which performs the license verification
     * for the given class.
     *
     *@exception LicenseException LicenseException
     *@param  type The class to apply the license check to
     *@return  License A License instance
     */
    public static License getLicense(Class type) {
        try {
            return findLicense(type);
        }
        catch(Throwable t) {
            JintegraHelpers.logFailure(t);
            if(t instanceof LicenseException)
            {
            throw new LicenseException((t).getMessage());
            }
            else
            {
            throw new LicenseException(getDecodedString(""));
            }
        }
    }


    /**
     * Reduces the class name to a key and looks the license up in the cache.
     * <p>
     *
     * Steps:<br>
     * <pre>
     * 1.) look up the cache using the key
     * 2.) if the cache has an entry, return it
     * 3.) if the key is not a known one, return null
     * 4.) create a license manager and let it initialize
     * 5.) retrieve its checker, store it in the cache and return it
     * </pre>
     *
     */
    private static License findLicense(Class aCls) {
        synchronized(cache) {
            LicenseChecker2 checker;
            String key = aCls.getName();
            key = key.substring(0, key.lastIndexOf(""));
            checker = (LicenseChecker2)cache.get(key);

            if(null != checker) {
                return checker;
            }

        try {
                if (key.equals(getDecodedString("")) || key.equals(getDecodedString(""))) {
                    LicenseManager lm = LicenseManagerFactory.create(getDecodedString(""));
                    lm.initialize();
                    checker = lm.getChecker();
                    cache.put(key, checker);
                    return checker;
                }
            else
                {
                return null;
                }
        }
        catch(Throwable f) {
            JintegraHelpers.logFailure(f);
            if(f instanceof LicenseException)
            {
            throw new LicenseException((f).getMessage());
            }
            else
            {
            throw new LicenseException(getDecodedString(""));
            }
        }
        }
    }


    //XOR key depends on the character's position
    private static int InterpretString(int chyld, int position)
{
    switch(position % 5)
    {
        case 0:
        return (chyld ^ 0x0056);
        case 1:
        return (chyld ^ 0x0061);
        case 2:
        return (chyld ^ 0x005E);
        case 3:
        return (chyld ^ 0x0029);
        default:
        return (chyld ^ 0x000C);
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

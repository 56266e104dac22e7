/*
 * Implements a License check that forwards to a method on another object chosen at runtime. bind
 * stores the target object and method name; the constructor leaves both null, so check can only
 * succeed after bind. check looks up a public two-parameter method on the target, invokes it with
 * both buffers and returns true if it completes, otherwise it throws LicenseException.
 */
package com.dorrotor.license;

import com.lantelio.spi.License;

import java.lang.reflect.InvocationTargetException;

public class LicenseChecker2 implements License
{

    /**
     * The second argument must be a String, because check casts it; anything else makes check end
     * in LicenseException.
     */
    protected void bind(Object obj, Object obj1)
    {
        target = obj;
        methodName = obj1;
    }

    // Delegates the check to the bound target by invoking the bound method name reflectively
    public boolean check(boolean flag, StringBuffer stringbuffer, StringBuffer stringbuffer1)
    {
        // A false flag rejects at once, before the target is touched.
        if(!flag)
            throw new LicenseException(decode(""));
        try
        {
            // The parameter class is resolved by name on first use and cached in the static field,
            // so later calls skip the lookup.
            java.lang.reflect.Method method = target.getClass().getMethod((String)methodName, new Class[] {
                stringBufferType != null ? ((Class) (stringBufferType)) : (stringBufferType = loadClass(decode(""))), stringBufferType != null ? ((Class) (stringBufferType)) : (stringBufferType = loadClass(decode("")))
            });
            method.invoke(target, new Object[] {
                stringbuffer, stringbuffer1
            });
            return true;
        }
        catch(Throwable throwable)
        {
            JintegraHelpers.logFailure(throwable);
            // A LicenseException is rethrown with its message kept.
            if(throwable instanceof LicenseException)
                throw new LicenseException(throwable.getMessage());
            // Exceptions thrown inside the invoked method arrive wrapped, so the cause is
            // unwrapped and checked too.
            if(throwable instanceof InvocationTargetException)
            {
                InvocationTargetException invocationtargetexception = (InvocationTargetException)throwable;
                JintegraHelpers.logFailure(invocationtargetexception.getTargetException());
                if(invocationtargetexception.getTargetException() instanceof LicenseException)
                    throw new LicenseException(invocationtargetexception.getTargetException().getMessage());
            }
        }
        // Every other failure, including a null target, ends here.
        throw new LicenseException(decode(""));
    }

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // The Error still lands in the Throwable catch of check.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    // XOR-decodes an obfuscated string with a repeating five-value key
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        int i = ac.length;
        for(int j = 0; j < i; j++)
        {
            // The key is chosen by position: index 7 gives 7 % 5 = 2, so it uses 0x34; the default
            // case is never reached.
            switch(j % 5)
            {
            default:
                break;

            case 0:
                ac[j] = (char)(ac[j] ^ 0x3c);
                break;

            case 1:
                ac[j] = (char)(ac[j] ^ 0x25);
                break;

            case 2:
                ac[j] = (char)(ac[j] ^ 0x34);
                break;

            case 3:
                ac[j] = (char)(ac[j] ^ 0x31);
                break;

            case 4:
                ac[j] = (char)(ac[j] ^ 1);
                break;
            }
        }

        return new String(ac);
    }

    public LicenseChecker2()
    {
        target = null;
        methodName = null;
    }

    protected Object target;
    protected Object methodName;
    static Class stringBufferType;
}

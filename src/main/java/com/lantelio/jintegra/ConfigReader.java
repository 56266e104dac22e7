/*
 * Serves typed settings read from a PropertySource that is fetched once, while the class
 * initializes, through Manager.get with two classes loaded by name. Each accessor builds its key
 * with decodeString and passes it to one of four private helpers. getProperty returns the raw
 * string or null, and hasProperty treats any present value as true, even the text false.
 * getIntProperty and getLongProperty parse the value and fall back to the caller's default when
 * the key is absent or parsing throws. Every helper reads the static propertySource, so no
 * accessor works unless class initialization succeeded.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Manager;
import com.lantelio.spi.PropertySource;

class ConfigReader
{

    static String getStringSetting() { return getProperty(decodeString("")); }
    static boolean useEnumerationLookAhead() { return hasProperty(decodeString("")); }
    static boolean useOldUuidFormat() { return hasProperty(decodeString("")); }
    static boolean hasOptionD() { return hasProperty(decodeString("")); }
    static boolean hasOptionE() { return hasProperty(decodeString("")); }
    static int getIntOptionF() { return getIntProperty(decodeString(""), -1); }
    static int getIntOptionG() { return getIntProperty(decodeString(""), -1); }
    /**
     * The return type is long, but the value is parsed by getIntProperty, so it must fit the int
     * range; a larger number such as 3000000000 makes parseInt throw and yields the default 0.
     */
    static long getLongOptionH() { return getIntProperty(decodeString(""), 0); }
    static int getIntOptionI() { return getIntProperty(decodeString(""), 0); }
    /**
     * The default is 5*60*1000 = 300000 ms, which is five minutes; the setting is parsed as an
     * int.
     */
    static long getTimeoutMillis() { return getIntProperty(decodeString(""), 5*60*1000); }
    static String getAuthHost() { return getProperty(decodeString("")); }
    static boolean hasOptionL() { return hasProperty(decodeString("")); }
    /**
     * Returns 20 when the key is unset or its value is not an int.
     */
    static int getPoolSize() { return getIntProperty(decodeString(""), 20); }
    static boolean hasOptionN() { return hasProperty(decodeString("")); }
    static boolean hasOptionO() { return hasProperty(decodeString("")); }
    static boolean dispatchByThreadContext() { return hasProperty(decodeString("")); }
    static boolean useFullActivationRequest() { return hasProperty(decodeString("")); }
    static boolean releaseIdleExporters() { return hasProperty(decodeString("")); }
    /**
     * Passing -1 picks a port in 1025..4024: Math.random() lies in [0,1), so the cast gives
     * 0..2999, and 1025 is added to that. A numeric property overrides both a given port and a
     * random one; the random port is drawn even when the property is set.
     */
    static int getPortOrRandom(int port)
    {
        if (port == -1) port = 1025 + (int)(Math.random()*3000);
        return getIntProperty(decodeString(""), port);
    }
    static boolean hasOptionS() { return hasProperty(decodeString("")); }
    static String getStringSettingT() { return getProperty(decodeString("")); }
    static int getIntOptionU() { return getIntProperty(decodeString(""), 0); }
    static boolean hasOptionV() { return hasProperty(decodeString("")); }
    static boolean hasOptionW() { return hasProperty(decodeString("")); }
    static boolean hasOptionX() { return hasProperty(decodeString("")); }
    static String getStringSettingY() { return getProperty(decodeString("")); }
    static int getIntOptionZ() { return getIntProperty(decodeString(""), 0); }
    static boolean hasOptionA() { return hasProperty(decodeString("")); }
    static boolean hasOptionBB() { return hasProperty(decodeString("")); }
    static boolean hasOptionC2() { return hasProperty(decodeString("")); }
    static boolean hasOptionD2() { return hasProperty(decodeString("")); }
    static boolean hasMainThreadGroupOption() { return hasProperty(decodeString("")); }

    /**
     * Parses the text before the separator. Unlike getIntProperty, it does not catch a
     * NumberFormatException from a malformed value, so the exception reaches the caller; an unset
     * key gives 100.
     */
    static int getFirstIntOption(String remote)
    {
        String value = getProperty(decodeString("") + remote);

        int ret = 100;
        if (value != null)
        {
            String first = value.substring(0, value.indexOf(""));
            ret = Integer.parseInt(first);
        }

        return ret;
    }

    static int getSecondIntOption(String remote)
    {
        String value = getProperty(decodeString("") + remote);
        int ret = 100;
        if (value != null)
        {
            // The +1 starts the number one character after the position indexOf reports, which
            // skips a one-character separator; an unset key gives 100, and a parse failure
            // propagates.
            String second = value.substring(value.indexOf("") + 1);
            ret = Integer.parseInt(second);
        }

        return ret;
    }

    /**
     * Tries the first key and falls back to the second; returns null when neither is set.
     */
    static String getBindHostName()
    {
        String imp;

        imp = getProperty(decodeString(""));
        if (imp != null) return imp;

        return (getProperty(decodeString("")));
    }

    static int getSoTimeout()
    {
        return getIntProperty(decodeString(""), 0);
    }

    static boolean hasOptionH() { return hasProperty(decodeString("")); }
    /**
     * Unlike the int getters, this one uses Long.parseLong, so it accepts the full long range; it
     * returns 0 when the key is unset or its value is bad.
     */
    static long getLongOptionI() { return getLongProperty(decodeString(""), 0L); }
    static boolean hasOptionJ() { return hasProperty(decodeString("")); }
    static boolean hasOptionK() { return hasProperty(decodeString("")); }
    static boolean hasOptionL2() { return hasProperty(decodeString("")); }
    static boolean hasOptionM() { return hasProperty(decodeString("")); }
    static boolean isTcpNoDelay() { return hasProperty(decodeString("")); }
    /**
     * Delegates to hasMainThreadGroupOption, so both methods read the same key.
     */
    static boolean useMainThreadGroup() { return hasMainThreadGroupOption(); }
    static String getLogFileName() { return getProperty(decodeString("")); }
    static int getLogLevel() { return getIntProperty(decodeString(""), 0); }
    static long getFlushInterval() { return getLongProperty(decodeString(""), 0L); }
    static boolean isShowMemory() { return hasProperty(decodeString("")); }
    static boolean isTimestampLogFile() { return hasProperty(decodeString("")); }
    static boolean clipboardDisabled() { return hasProperty(decodeString("")); }
    static boolean useKeyedThreads() { return hasProperty(decodeString("")); }

    static private String getProperty(String property)
    {
        // No caching is done here: every accessor call queries propertySource again, so a change
        // in the source shows up on the next read.
        return (propertySource.getStringProperty(property));
    }

    /**
     * Catching Throwable means any failure, not only NumberFormatException, yields the default;
     * for example "abc" or "12x" both return defaultVal.
     */
    static private int getIntProperty(String property, int defaultVal)
    {
        try
        {
            String value = getProperty(property);
            return ((value != null) ? Integer.parseInt(value) : defaultVal);
        }
        catch (Throwable t)
        {
            return defaultVal;
        }
    }

    static private long getLongProperty(String property, long defaultVal)
    {
        try
        {
            String value = getProperty(property);
            return ((value != null) ? Long.parseLong(value) : defaultVal);
        }
        catch (Throwable t)
        {
            return defaultVal;
        }
    }

    static private boolean hasProperty(String property)
    {
        return getProperty(property) != null;
    }

    /**
     * These cache the two classes loaded by name; the null checks in the initializer below load
     * each class only once.
     */
    static Class managerClass, propertySourceClass;
    /**
     * Runs at class load. If either class is missing, loadClass throws NoClassDefFoundError, which
     * escapes the static initializer, and ConfigReader cannot be used afterwards.
     */
    private static PropertySource propertySource =
        ((PropertySource)Manager.get(managerClass == null ? managerClass = loadClass(decodeString("")) : managerClass, propertySourceClass == null ? propertySourceClass = loadClass(decodeString("")) : propertySourceClass));
    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
     * same message, so it can be called inside field initializers and expressions.
     */
    static Class loadClass(String className)
    {
    try
    {
        return Class.forName(className);
    }
    catch (ClassNotFoundException cnfe)
    {
        throw new NoClassDefFoundError(cnfe.getMessage());
    }
}
    // XOR-decodes an obfuscated string with a five-byte repeating key
    private static String decodeString(String str) {
            char[] chars = str.toCharArray();
            int key = 0;
            int len = chars.length;
            while(key < len) {
            char charAt = chars[key];
            char c = 0;
            // The key position is the index mod 5; for example, index 7 uses case 2.
            switch (key % 5) {
                    case 0:
                c = (char)77;
                break;
                    case 1:
                c = (char)119;
                break;
                    case 2:
                c = (char)63;
                break;
                    case 3:
                c = (char)48;
                break;
                    default:
                c = (char)76;
                break;
            }
            // XOR is its own inverse, so running the same key over the result again restores the
            // input.
            chars[key++] = (char)(charAt ^ c);
            }
            return new String(chars);
        }}

package com.dorrotor.license;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Properties;

/**
 * Shared helpers of the license classes: the license resource, digests,
 * numbers, file paths and the values carried by the license.
 */
class JintegraHelpers {
    protected static final String fileSeparator = File.separator;

    // the name of the license resource is a hidden string
    protected static final String licenseResource = "";

    // the serialized values of the license, read by loadSerializedState
    protected static String serializedData = null;

    private static String licenseCode = null;
    private static Properties values = new Properties();

    private JintegraHelpers() {}

    /**
     * Failures are not shown: the license classes report them through
     * LicenseException.
     */
    protected static void logFailure(Throwable t) {
    }

    protected static String getResourceUrl() {
        URL url = JintegraHelpers.class.getClassLoader().getResource(licenseResource);
        return null == url ? null : url.toString();
    }

    protected static InputStream openResourceStream() {
        return JintegraHelpers.class.getClassLoader().getResourceAsStream(licenseResource);
    }

    /**
     * Returns the MD5 digest of the data as hexadecimal text.
     */
    protected static String computeDigest(byte[] data) {
        byte[] digest = com.dorrotor.license.Acme.Crypto.a.c(data);
        StringBuffer hex = new StringBuffer();
        for(int i = 0; i < digest.length; i++) {
            hex.append(Character.forDigit((digest[i] >> 4) & 15, 16));
            hex.append(Character.forDigit(digest[i] & 15, 16));
        }
        return hex.toString();
    }

    protected static String computeDigest(String text) {
        return computeDigest(text.getBytes());
    }

    /**
     * Returns the number the text begins with, or 0.
     */
    protected static int parseLeadingInt(String text) {
        int i = 0;
        while(i < text.length() && Character.isDigit(text.charAt(i))) {
            i++;
        }
        return 0 == i ? 0 : Integer.parseInt(text.substring(0, i));
    }

    protected static void storeValue(String code) {
        licenseCode = code;
    }

    protected static void loadSerializedState(Object caller) throws java.io.IOException {
        if(null != serializedData) {
            values.load(new StringReader(serializedData));
        }
    }

    protected static String getValue(String key) {
        return values.getProperty(key);
    }

    /**
     * Returns the absolute path of the file, or null if there is none.
     */
    protected static String resolveFilePath(String name) {
        File file = new File(name);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * Returns the directory holding the file, or null if there is none.
     */
    protected static String findDirectoryOf(String name) {
        String path = resolveFilePath(name);
        return null == path ? null : new File(path).getParentFile().getPath();
    }
}

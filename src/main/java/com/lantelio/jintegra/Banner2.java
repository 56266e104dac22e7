/*
 * Builds the version string and the banner text once, when the class initializes, and prints the
 * banner to standard error on the first printBanner call. After that call bannerPending is false,
 * so later calls print nothing.
 */
package com.lantelio.jintegra;

public class Banner2 {

    static final boolean traceCalls = false;
    static final boolean traceMessages = false;
    static final boolean tracePackets = false;
    static final boolean traceErrors = false;
    static final boolean traceTimings = false;
    static final boolean traceStreams = false;
    static final boolean traceThreads = false;
    static final boolean traceVerbose = false;

    static boolean bannerPending = true;

    static final long buildTime = 891612800000L;
    public static final String versionString = ErrorMessages.CONFIG_VERSION
            + decodeText("")
            + ErrorMessages.REDUCED_LOGGING + ")";
    public static final String bannerText = ErrorMessages.translate(ErrorMessages.CONFIG_BANNER, versionString);

    public static void printBanner() {
        if (bannerPending) {
            System.err.println(bannerText);
            bannerPending = false;
        }

    }
    /**
     * Each character is XORed with one of five keys chosen by its index mod 5, and the key cycle
     * restarts every five characters; for index 7, 7 % 5 = 2, so that character is XORed with 22.
     */
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        int size = chars.length;
        for (int i = 0; i < size; i++) {
            chars[i] ^= i % 5 == 0 ? 50
                    : (i % 5 == 1 ? 10
                            : (i % 5 == 2 ? 22
                                    : (i % 5 == 3 ? 52 : 34)));
        }
        return new String(chars);
    }
}

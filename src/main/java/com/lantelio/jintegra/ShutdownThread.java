/*
 * Logs a message, releases all references through Cleaner.releaseAll and then logs a second
 * message.
 */
package com.lantelio.jintegra;

class ShutdownThread extends Thread {

    public void run() {

        Log.emit(decodeText(""));

        // release all references
        Cleaner.releaseAll();

        Log.emit(decodeText(""));
    }

    /**
     * Each character is XORed with a key that cycles through five values by index mod 5.
     */
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        int size = chars.length;
        for (int i = 0; i < size; i++) {
            chars[i] ^= i % 5 == 0 ? 71
                    : (i % 5 == 1 ? 66
                            : (i % 5 == 2 ? 90
                                    : (i % 5 == 3 ? 119 : 3)));
        }
        return new String(chars);
    }
}

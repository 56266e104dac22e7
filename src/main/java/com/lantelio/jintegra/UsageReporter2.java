/*
 * Sends one HTTP request whose body carries hostName, majorVersion and minorVersion, run through
 * the Runnable interface; any Throwable is caught and dropped, so callers never see a failure.
 */
package com.lantelio.jintegra;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;

class UsageReporter2 implements Runnable {

    String hostName = "";
    int majorVersion = 0;
    int minorVersion = 0;

    /**
     * The fields are read only here, when the body is built, so they must be set before run is
     * called.
     */
    public void run() {
        try {
            URLConnection u = (URLConnection) (new URL(decode(""))).openConnection();
            HttpURLConnection c = (HttpURLConnection) u;

            InetAddress localMachine = InetAddress.getLocalHost();
            localMachine.getHostName();
            localMachine.getHostAddress();

            // setDoOutput(true) must come before getOutputStream, or the connection refuses to
            // hand out an output stream.
            c.setDoOutput(true);
            c.setDoInput(true);
            c.setRequestMethod(decode(""));
            c.setRequestProperty(decode(""), decode(""));
            c.setRequestProperty(decode(""), decode(""));

            OutputStream os = u.getOutputStream();
            Writer o = new OutputStreamWriter(os);
            o.write(decode("") + hostName + decode("") + decode("") + majorVersion + decode("")
                    + decode("") + minorVersion + decode("") + decode("") + decode("") + decode(""));
            o.flush();
            o.close();

            // Asking for the input stream sends the request and waits for the response, which is
            // closed unread.
            InputStream is = c.getInputStream();
            is.close();
        } catch (Throwable t) {
        }
    }

    /**
     * XORs each char with a five-char key cycled by position, so applying it twice gives back the
     * input.
     */
    private static String decode(String text) {
        char[] altKey = { '>', '.', 0x06, ',', 0x0b };
        char[] chars = text.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= altKey[i % altKey.length];
        }
        return new String(chars);
    }
}

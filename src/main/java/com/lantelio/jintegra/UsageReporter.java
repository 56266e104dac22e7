/*
 * Posts one text body to a fixed HTTP address when run: the payload text and the major and minor
 * version numbers, joined with fixed text. It sets two request headers, writes and closes the
 * body, then opens and closes the response stream, which makes the request actually go out. Every
 * Throwable is caught and dropped, so a missing network or a refused connection is invisible to
 * whoever runs it.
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

/**
 * <p>
 * <b>Internal Use Only.</b>
 */
class UsageReporter implements Runnable {
    /**
     * Set before run; appended to the body as is, with no encoding.
     */
    String payload = "";
    int majorVersion = 0;
    int minorVersion = 0;

    public void run() {
        try {
            URL url = new URL(getObf(""));
            URLConnection conn = url.openConnection();
            HttpURLConnection httpConn = (HttpURLConnection) conn;

            InetAddress addr = InetAddress.getLocalHost();
            addr.getHostName();
            addr.getHostAddress();

            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setRequestMethod(getObf(""));
            httpConn.setRequestProperty(getObf(""), getObf(""));
            httpConn.setRequestProperty(getObf(""), getObf(""));
            OutputStream out = conn.getOutputStream();
            Writer writer = new OutputStreamWriter(out);
            StringBuffer buffer = new StringBuffer();

            buffer.append(getObf("")).append(payload);
            buffer.append(getObf("")).append(getObf("")).append(majorVersion);
            buffer.append(getObf("")).append(getObf("")).append(minorVersion);
            buffer.append(getObf("")).append(getObf("")).append(getObf("")).append(getObf(""));
            writer.write(buffer.toString());
            writer.flush();
            writer.close();

            // Reading the response stream sends the request; its content is not read.
            InputStream inStr = httpConn.getInputStream();
            inStr.close();
        } catch (Throwable ex) {
        }
    }

    /**
     * XORs each character with one of five values chosen by its index modulo 5; applying it twice
     * gives back the input.
     */
    private static String getObf(String text) {
        char[] p = text.toCharArray();
        int pLen = p.length;
        for (int i = 0; i < pLen; i++) {
            int xv;
            switch (i % 5) {
            case 0:
                xv = 0x01;
                break;
            case 1:
                xv = 0x41;
                break;
            case 2:
                xv = 0x39;
                break;
            case 3:
                xv = 0x7c;
                break;
            default:
                xv = 0x6a;
            }
            p[i] = (char) (p[i] ^ xv);
        }
        return new String(p);
    }

}

// Stand-in for outside code: the obfuscated helper class of a third-party
// crypto library. Only the members the licence classes call (a guess from
// the callers: text and bytes conversions and a digest).
package com.dorrotor.license.Acme.Crypto;

public class a
{
    /** Bytes to text, one character a byte. */
    public static String a(byte[] data)
    {
        char[] chars = new char[data.length];
        for (int n = 0; n < data.length; n++)
            chars[n] = (char) (data[n] & 0xff);
        return new String(chars);
    }

    /** Hexadecimal text to bytes. */
    public static byte[] b(String text)
    {
        byte[] data = new byte[text.length() / 2];
        for (int n = 0; n < data.length; n++)
            data[n] = (byte) Integer.parseInt(text.substring(2 * n, 2 * n + 2), 16);
        return data;
    }

    /** The MD5 digest of the data. */
    public static byte[] c(byte[] data)
    {
        i md5 = new i();
        md5.d(data, 0, data.length);
        return md5.d();
    }
}

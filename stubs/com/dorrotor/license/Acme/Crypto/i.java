// Stand-in for outside code: the obfuscated MD5 hash of a third-party crypto
// library. Only the members the licence classes call, done by the JDK.
package com.dorrotor.license.Acme.Crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class i
{
    private MessageDigest md;

    public i()
    {
        try
        {
            md = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /** Adds len bytes of data from off to the hash. */
    public void d(byte[] data, int off, int len)
    {
        md.update(data, off, len);
    }

    /** Returns the hash of the data added so far; may be called again. */
    public byte[] d()
    {
        try
        {
            return ((MessageDigest) md.clone()).digest();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e.getMessage());
        }
    }
}

// Stand-in for outside code: the obfuscated RC4 stream cipher of a third-party
// crypto library. Only the members the licence classes call.
package com.dorrotor.license.Acme.Crypto;

public class f
{
    private final int[] state = new int[256];
    private int x = 0;
    private int y = 0;

    /** Keys the cipher with the text folded into 256 bytes. */
    public f(String key)
    {
        byte[] k = new byte[256];
        for (int n = 0; n < key.length(); n++)
            k[n % 256] ^= (byte) key.charAt(n);
        for (int n = 0; n < 256; n++)
            state[n] = n;
        int j = 0;
        for (int n = 0; n < 256; n++)
        {
            j = (j + state[n] + (k[n] & 0xff)) & 0xff;
            int t = state[n];
            state[n] = state[j];
            state[j] = t;
        }
    }

    /** Encrypts len bytes of in from inOff into out at outOff. */
    public void c(byte[] in, int inOff, byte[] out, int outOff, int len)
    {
        for (int n = 0; n < len; n++)
        {
            x = (x + 1) & 0xff;
            y = (y + state[x]) & 0xff;
            int t = state[x];
            state[x] = state[y];
            state[y] = t;
            out[outOff + n] = (byte) (in[inOff + n] ^ state[(state[x] + state[y]) & 0xff]);
        }
    }

    /** Decrypts len bytes of in from inOff into out at outOff. */
    public void d(byte[] in, int inOff, byte[] out, int outOff, int len)
    {
        c(in, inOff, out, outOff, len);
    }
}

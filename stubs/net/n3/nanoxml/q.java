// Stand-in for outside code: the obfuscated parser factory of a third-party
// XML library. Only the member the licence classes call.
package net.n3.nanoxml;

public class q
{
    /** Creates the default parser. */
    public static g a()
    {
        return new g();
    }
}

/*
 * Serializes an object and hands the bytes to a digest. It then reads a state value and a stored
 * string through the helpers, and starts the final check when that string is non-empty. Exceptions
 * anywhere in `verify` are logged rather than thrown.
 */
package com.dorrotor.license;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/**
 * Digests a serialized object and starts the final check.
 */
public class SerialChecker implements LicenseCommand {

    protected SerialChecker() {}


    protected void verify(Object obj1) {
    try {
            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            ObjectOutputStream objectos   = new ObjectOutputStream(ostream);

            // An object that cannot be serialized throws here; the outer catch logs the exception,
            // and no check is started.
            objectos.writeObject(obj1);
        JintegraHelpers.computeDigest(com.dorrotor.license.Acme.Crypto.a.c(ostream.toByteArray()));

        Object retRsr = null;
        CheckState retState = null;
        retState = (CheckState)Container.getValue(getDecodedString(""));

        JintegraHelpers.loadSerializedState(this);


        String temp1 = JintegraHelpers.getValue(getDecodedString(""));
        // A null or empty value skips the final check entirely.
        if(null != temp1 && !temp1.equals(""))
        {
            //Run the check on a daemon thread so it does not block
            Runnable checker = new JintegraLastCheck$IntChk(this);
            ((JintegraLastCheck$IntChk)checker).payload = temp1;
            try{
          Thread t = new Thread(checker);
          // As a daemon thread, the check does not keep the JVM alive once other threads finish.
          t.setDaemon(true);
          t.start();
        }
        catch(Throwable tt)
        {
        // If creating or starting the thread fails with any `Throwable`, the check runs on the
        // calling thread instead, so it still happens, but it blocks.
        checker.run();
        }
        }
        }
        catch(Exception e) {
        // Only `Exception` subclasses are caught here; other `Throwable`s from outside the inner
        // try propagate to the caller.
        JintegraHelpers.logFailure(e);
        }
    }

    //XOR key depends on the character's position
    private static int InterpretString(int chyld, int position)
{
    switch(position % 5)
    {
        case 0:
        return (chyld ^ 0x0034);
        case 1:
        return (chyld ^ 0x0001);
        case 2:
        return (chyld ^ 0x004A);
        case 3:
        return (chyld ^ 0x0068);
        default:
        return (chyld ^ 0x001B);
    }
}

private static String getDecodedString(String hyld)
{
    char[] hylds = hyld.toCharArray();
    int hyldLength = hylds.length;
    for(int q=0; q<hyldLength; q++)
    {
        hylds[ q ] = (char)(InterpretString(hylds[ q ], q));
    }
    return new String(hylds);
}
}

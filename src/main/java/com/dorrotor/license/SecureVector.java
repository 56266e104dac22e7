/*
 * Wraps a private `Vector` and exposes a few of its operations. Each operation takes the caller as
 * its first argument and checks it before touching the vector, so only `LicenseCommand` instances
 * can read or add elements.
 */
package com.dorrotor.license;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Just an overloaded encapsulation of Vector which checks the caller's type
 * to insure that only classes of type LicenseCommand are accessing
 * Vector operations.
 */
class SecureVector {
    /**
     * Created by every constructor and never replaced; it is reachable only through the checked
     * methods.
     */
    private Vector v = null;


    protected SecureVector() {
        v = new Vector();
    }

    protected SecureVector(int initialCapacity) {
       v = new Vector(initialCapacity);
    }

    protected SecureVector(int initialCapacity, int capacityIncrement) {
      v = new Vector(initialCapacity, capacityIncrement);
    }

    /**
     * Each accessor calls `checkType` first, so a rejected caller gets an exception and the vector
     * is neither read nor changed.
     */
    protected int size(Object caller) {
      checkType(caller);
      return v.size();
    }

    protected boolean isEmpty(Object caller) {
      checkType(caller);
      return v.isEmpty();
    }

    protected Enumeration elements(Object caller) {
      checkType(caller);
      return v.elements();
    }

    protected Object elementAt(Object caller, int index) {
      checkType(caller);
      return v.elementAt(index);
    }

    protected void addElement(Object caller, Object obj) {
      checkType(caller);
      v.addElement(obj);
    }

    /**
     * A null caller also fails the `instanceof` test and is rejected.
     */
    private void checkType(Object caller) {
        if(!(caller instanceof LicenseCommand)) {
            throw new RuntimeException (getDecodedString(""));
        }
    }

    //XOR key depends on the character's position
    private static int InterpretString(int chyld, int position)
{
    // The XOR key repeats every five characters; applying `getDecodedString` twice returns the
    // original text.
    switch(position % 5)
    {
        case 0:
        return (chyld ^ 0x0059);
        case 1:
        return (chyld ^ 0x0050);
        case 2:
        return (chyld ^ 0x0070);
        case 3:
        return (chyld ^ 0x0048);
        default:
        return (chyld ^ 0x0066);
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

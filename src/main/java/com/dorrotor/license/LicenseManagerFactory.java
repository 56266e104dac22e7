package com.dorrotor.license;

public class LicenseManagerFactory {

    private LicenseManagerFactory() {}


    /**
     * Creates the license manager named by str, or returns null if the
     * name is not known.
     *
     *@param  str str
     *@return LicenseManager
     *@exception LicenseException LicenseException
     */
    public static LicenseManager create(String str) {
        try {
        if(str.equals(getDecodedString(""))) return new JintegraLicenseManager();

        return null;
        }
    catch(Exception err1) {
    throw new LicenseException(err1.getMessage());
    }
    }

    //XOR key depends on the character's position
    private static int InterpretString(int chyld, int position)
{
    switch(position % 5)
    {
        case 0:
        return (chyld ^ 0x004C);
        case 1:
        return (chyld ^ 0x0059);
        case 2:
        return (chyld ^ 0x0026);
        case 3:
        return (chyld ^ 0x0075);
        default:
        return (chyld ^ 0x006D);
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

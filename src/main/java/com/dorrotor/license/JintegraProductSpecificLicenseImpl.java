/*
 * Holds the product-specific part of a license and fills it from a license string. `parseLicense`
 * reads up to five components in order and checks each one: a digest, a type with an optional
 * level, a date, a count and a limit. It stores the results in `licenseData`, `level` and `count`,
 * and publishes some of them through `Container.setValue`. `toString` reads the same fields back
 * into a summary. `vendor` and `product` must be set before `parseLicense`, because the first
 * component is checked against their digest, and `toString` needs `dateMillis` to hold decimal
 * milliseconds.
 */
package com.dorrotor.license;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Holds the product specific part of a license, parses it from the
 * license string and renders a summary of it.
 */
class JintegraProductSpecificLicenseImpl {
    protected String vendor = "";
    protected String product = "";
    protected String version = "";
    protected String licenseKey = "";
    protected JintegraLicenseStruct licenseData = new JintegraLicenseStruct();
    /**
     * `details` refers to the same struct instance as `licenseData`, so a field set through one is
     * seen through the other.
     */
    protected JintegraLicenseStruct details = licenseData;
    protected String scope = "";
    protected String phrase = "";
    protected String licenseText = "";
    /**
     * Stays 0 unless a level is parsed from the type component; `toString` prints the level only
     * when it is greater than 0.
     */
    protected int level = 0;
    protected int count = 0;


    protected JintegraProductSpecificLicenseImpl() {
    }


    /**
     * Parses the license string component by component: a digest of vendor
     * and product, the license type (optionally with a level), a date, a
     * count and a limit.
     *
     *@exception LicenseException LicenseException
     */
    protected void parseLicense(String mainString) {
        StringTokenizer alpha = null;
        String rawDataString = mainString;
        // Keeps the unmodified input, even if parsing later throws.
        licenseText = mainString;

        alpha = new StringTokenizer(rawDataString, "");

        // Counts consumed tokens. The switch uses `alphaCount+1`, so the first token is case 1,
        // and tokens after the fifth match no case and are ignored.
        int alphaCount = 0;

        while(alpha.hasMoreTokens())
        {
            String licenseComponentString = alpha.nextToken();

            //Digest, type and level, date, count, limit

            switch(alphaCount+1)
            {
                case 1:
                    // A mismatch throws `LicenseException` and stops parsing, so the later fields
                    // keep their previous values.
                    String valid = JintegraHelpers.computeDigest(vendor + "" + product);
                    if(!licenseComponentString.equals(valid))
                {
                    throw new LicenseException(getDecodedString(""));
                }
                    break;
                case 2:
                    // Only components starting with 'T' are split further; any other component is
                    // stored whole as the type.
                    if(licenseComponentString.charAt(0) == 'T')
                    {
                        StringTokenizer beta = new StringTokenizer(licenseComponentString, "");

                        int betaCount = 1;
                        while(beta.hasMoreTokens())
                        {
                            String part = beta.nextToken();

                            //First token is the type
                            if(betaCount == 1)
                            {
                                // The first sub-token replaces the component, so
                                // `licenseData.type` receives only the type, without the level.
                                licenseComponentString = part;
                            }

                            //Second token is the level
                            if(betaCount == 2)
                            {
                                try{
                                // A level that cannot be parsed is swallowed, and `level` keeps
                                // its prior value.
                                level = (new Integer(part)).intValue();
                            }
                                catch(Exception e)
                                {
                                }
                            }
                            betaCount++;
                        }
                    }
                    licenseData.type = licenseComponentString;
                    if(licenseComponentString.equalsIgnoreCase(getDecodedString("")))
                    {
                        Container.setValue(getDecodedString(""), new Object());
                    }
                    break;
                case 3:
                    // The raw text is stored first, so it remains if both parse attempts below
                    // fail.
                    licenseData.dateMillis = licenseComponentString;

                    try {
                        // Numeric text is taken as milliseconds already, and the break keeps it as
                        // it is; for example, "86400000" stays "86400000".
                        Long.parseLong(licenseComponentString);
                        break;
                    }
                    catch(NumberFormatException e){
                    }
                    try {
                        // Text in the US long date style is converted to an epoch-millisecond
                        // string. If that also fails, the raw text remains, and `toString`'s
                        // `Long.parseLong` then throws `NumberFormatException`.
                        DateFormat format = DateFormat.getDateInstance(DateFormat.LONG, Locale.US);
                        Date myEndDate = (Date)format.parse(licenseComponentString);
                        licenseData.dateMillis = myEndDate.getTime()+"";
                    }
                    catch(Exception e1)
                    {
                    }
                    break;
                case 4:
                    licenseData.countText = licenseComponentString;
                    // `countText` keeps the text for display, while `count` holds the parsed
                    // leading number.
                    count = JintegraHelpers.parseLeadingInt(licenseData.countText);
                    break;
                case 5:
                    {
                    int max = Integer.MAX_VALUE;

                    // For the matched types, the limit is `Integer.MAX_VALUE` whatever the fifth
                    // token says.
                    if(licenseData.type.equalsIgnoreCase(getDecodedString("")) || licenseData.type.equalsIgnoreCase(getDecodedString("")))
                {
                    Container.setValue(getDecodedString(""), new Object());
                    Container.setValue(getDecodedString(""), new Integer(Integer.MAX_VALUE));
                    Container.setValue(getDecodedString(""), new Object());
                    licenseData.limit = Integer.MAX_VALUE;
                }
                    else
                {
                    try {
                        if(licenseComponentString.equalsIgnoreCase(""))
                        {
                            Container.setValue(getDecodedString(""), new Object());
                            Container.setValue(getDecodedString(""), new Integer(Integer.MAX_VALUE));
                        }
                        else
                        {
                        // Non-numeric text makes the `Integer` constructor throw. The catch below
                        // swallows this, leaving `limit` and `Container` unchanged.
                        max = (new Integer(licenseComponentString)).intValue();
                        // Limits are raised to a minimum of 1000: "250" gives 1000, while "5000`
                        // stays 5000.
                        if(max < 1000)
                            max = 1000;
                        licenseData.limit = max;
                        Container.setValue(getDecodedString(""), new Integer(max));
                        }
                    }
                    catch(Exception e)
                    {
                    }
                }
                }
                    break;

            }
            alphaCount++;
        }
    }


    /**
     * Summarizes vendor, product, date, type, level, count and limit.
     *
     *@return    String
     */
    public String toString() {
       Date date = null;
       // Needs `dateMillis` to be decimal milliseconds, which case 3 of `parseLicense` tries to
       // ensure.
       date = new Date(Long.parseLong(licenseData.dateMillis));
       String tmpStr = "";

       tmpStr+=getDecodedString("");
       tmpStr+=vendor;

       tmpStr+=getDecodedString("");
       tmpStr+=product;

        tmpStr+=getDecodedString("");
       // Formats in the default locale, whereas parsing uses `Locale.US`, so the rendered date
       // text can differ from the input.
       tmpStr+=(DateFormat.getDateInstance(DateFormat.LONG).format(date));

       tmpStr+=getDecodedString("");
       tmpStr+=licenseData.type;


       if(level > 0) {
          tmpStr+=getDecodedString("");
          tmpStr+=(level+"");
       }

       tmpStr+=getDecodedString("");
       tmpStr+=licenseData.countText;

       // The limit is appended only for one type; for every other type it is left out.
       if(licenseData.type.equals(getDecodedString("")))
       {
       tmpStr+=getDecodedString("");
       tmpStr+=licenseData.limit+getDecodedString("");
       }


   return tmpStr;
    }

//XOR key depends on the character's position
private static int InterpretString(int chyld, int position)
{
    // The XOR key repeats every five positions; for example, position 7 uses case 2. XOR undoes
    // itself, so applying the same key twice restores the character.
    switch(position % 5)
    {
        case 0:
        return (chyld ^ 0x0071);
        case 1:
        return (chyld ^ 0x004C);
        case 2:
        return (chyld ^ 0x0051);
        case 3:
        return (chyld ^ 0x0025);
        default:
        return (chyld ^ 0x000B);
    }
}

private static String getDecodedString(String hyld)
{
    // Maps each character with its own index, so the output has the same length as the input.
    char[] hylds = hyld.toCharArray();
    int hyldLength = hylds.length;
    for(int q=0; q<hyldLength; q++)
    {
        hylds[ q ] = (char)(InterpretString(hylds[ q ], q));
    }
    return new String(hylds);
}
}

package com.dorrotor.license;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * License key made of a packed code, a random serial number and the time of
 * generation. The data is hashed for verification and encrypted with the
 * secret, then written as a base-32 string.
 */
public class LicenseKey
{
  /**
   * The license key.
   */
  private String key=null;

  /**
   * The secret.
   */
  private String secret=null;

  /**
   * If the license is valid, whatever information is associated
   * with this license key.
   *
   * In this implementation this is just a simple code.
   */
  private String code=null;

  /**
   * The time at which this key was generated.  
   */
  private Date date=null;

  /**
   * The serial number associated with this license key.
   */
  private int serial=-1;

  /**
   * Construct a LicenseKey class.
   *
   * @param keyStr the license key.
   * @param secret the secret information.
   * @exception Exception if the license key cannot be decoded.
   */
  public LicenseKey(String keyStr, String secret)
    throws Exception
  {
    this.key = keyStr;
    this.secret = secret;
    
    if (isValid())
      parse();
  }
  
  /**
   * Construct an empty LicenseKey.
   */
  public LicenseKey() { }

  /**
   * Generate a license key using the default time value.
   *
   * @param codeStr the code.
   * @param secret the secret.
   */
  public static LicenseKey generate (String codeStr, String secret)
    throws Exception
  {
    return generate(codeStr, new Date(), secret);
  }

  /**
   * Generate a license key.
   *
   * @param codeStr is the code to associate with this
   *          license key. Only the first 7 characters
   *          are used; characters other than upper case
   *          letters and spaces are replaced.
   * @param baseDate is a reference point from which to base
   *          this license.  This is meant to be used as the
   *          time when this key was generated.
   * @param secret the secret key.
   * @return a LicenseKey is generated.
   */
  public static LicenseKey generate (String codeStr, Date baseDate, String secret)
    throws Exception
  {
    codeStr = codeStr.toUpperCase();
    byte[] codeBytes = codeStr.getBytes();

    // Replace illegal characters with underscores.

      for (int i = 0;i < codeStr.length();i++)
          if (((codeBytes[i] < 'A') && (codeBytes[i] != ' ')) || (codeBytes[i] > 'Z'))
              codeBytes[i] = '_';
      codeStr = new String(codeBytes);

      // Pad to at least 7 characters.

      int padding = 7 - codeStr.length();
      for (int i = 0;i < padding;i++)
          codeStr += " ";

      byte[] codeData = new byte[5];
      packChars(codeStr, codeData, 7);

      int pos = 0;

      byte[] unencData = new byte[13];

      for (int i = 0;i < codeData.length;i++)
          unencData[pos++] = codeData[i];

      // Add a random serial number.

      int serial = (int)(Math.random() * 100000) % 8192;
      unencData[pos-1] |= (serial >> 8);
      unencData[pos++] = (byte)serial;

      // Calculate how many minutes without having
      // to worry about overflows.

      GregorianCalendar startCal = new GregorianCalendar(2000, 0, 0, 0, 0, 0);

      // When did this key code get generated.

      Date startDate = startCal.getTime();
      int minutes = (int)((baseDate.getTime() - startDate.getTime()) / 1000L / 60L);

      for (int i = 0;i < 3;i++)
          unencData[pos++] = (byte)(minutes >> ((2 - i) * 8));

      // Hash for verification later.

      com.dorrotor.license.Acme.Crypto.i mdFive = new com.dorrotor.license.Acme.Crypto.i();
      mdFive.d(unencData, 0, 9);

      for (int i = 0;i < 4;i++)
          unencData[pos++] = mdFive.d()[i];

      byte[] encData = new byte[13];

      com.dorrotor.license.Acme.Crypto.f rc4 = new com.dorrotor.license.Acme.Crypto.f(secret);
      rc4.c(unencData, 0, encData, 0, unencData.length);

      return new LicenseKey(encode(encData), secret);
  }

    private void parse()
    throws Exception
    {
        if (!isValid())
            throw new IllegalArgumentException(decodeString("") + key
                            + decodeString(""));


        byte[] encData = decode(key);

        byte[] unencData = new byte[13];
        com.dorrotor.license.Acme.Crypto.f rc4 = new com.dorrotor.license.Acme.Crypto.f(secret);
        rc4.d(encData, 0, unencData, 0, 13);

        byte[] codeData = new byte[5];
        for (int i = 0;i < codeData.length;i++)
            codeData[i] = unencData[i];

        codeData[4] &= 0xe0;
        code = unpackChars(codeData, 7);
        serial = ((unencData[4] << 8) & 0x1fff) | (unencData[5] & 0xff);

        int minutes = 0;
        for (int i = 0;i < 3;i++)
        {
            minutes |= ((unencData[6 + i] & 0xff) << ((2 - i) * 8));
        }

        // Calculate how many minutes without having
        // to worry about overflows.

        GregorianCalendar startCal = new GregorianCalendar(2000, 0, 0, 0, 0, 0);

        // When did this key code get generated.

        Date startDate = startCal.getTime();

        date = new Date(startDate.getTime() + (minutes * 60L * 1000L));
    }

    /**
     * Return true if the License key is valid,
     * false otherwise.
     */
    public boolean isValid()
        throws Exception
    {
        byte[] unencData = new byte[13];
        byte[] encData = decode(key);

        com.dorrotor.license.Acme.Crypto.f rc4 = new com.dorrotor.license.Acme.Crypto.f(secret);
        rc4.d(encData, 0, unencData, 0, 13);

        int csum = 0;
        for (int i = 0;i < 4;i++)
        {
            csum |= ((unencData[9 + i]&0xff) << ((3 - i) * 8));
        }

        com.dorrotor.license.Acme.Crypto.i mdFive = new com.dorrotor.license.Acme.Crypto.i();
        mdFive.d(unencData, 0, 9);

        int md5sum = 0;
        for (int i = 0;i < 4;i++)
            md5sum |= ((mdFive.d()[i]&0xff) << ((3 - i) * 8));

        return (csum == md5sum);
    }

    /**
     * Pack the characters into 5 bits each.
     *
     * @param input the string to pack.
     * @param bitBuff the buffer receiving the packed data.
     * @param message_length the number of characters to pack.
     * @return the bit position within the last byte written.
     */
    private static int packChars (String input, byte[] bitBuff, int message_length)
    {
        int position = 0; //Starting position in buffer in bits. 
        byte ascii_value; //5-bit value of the character. 
        int buffer_loop; //Bit position used when packing the character. 
        byte[] message;

        message = input.getBytes(); // get the message

        for (int count = 0; count < message_length; count++) {
            if(message[count] == 32)
                ascii_value = 26;
            else
                ascii_value = ((byte)(((byte)message[count]) - 65));

            //Select the position in the bit buffer at which to save the next 5-bit in the output buffer 

            buffer_loop = position;
            if ((buffer_loop % 8) <= 3) //If the 5 bits fit in the current buffer byte 
                bitBuff[buffer_loop / 8] |= (byte) (ascii_value << (3 - (buffer_loop % 8)));
            else {
                bitBuff[buffer_loop / 8] |= (byte) (ascii_value >> ((buffer_loop % 8) - 3));
                bitBuff[(buffer_loop / 8) + 1] = (byte) (ascii_value << (8 + 3 - (buffer_loop % 8)));
            }

            //Writing to the bit buffer completed 

            position += 5;
        }
        return (position % 8);
    }


  /**
   * Unpack the packed characters.
   *
   * @param codeData the packed data.
   * @return a string of unpacked characters.
   */
  private static String unpackChars (byte[] codeData, int length)
  {
      byte[] codeDataCopy = new byte[length];

      int pos = 0;
      for (int i = 0;i < codeDataCopy.length;i++)
      {
          byte ch = 0;
          if ((pos % 8) <= 3)
              ch = (byte)((codeData[pos/8] >>> (3 - (pos%8))) & 0x1f);
          else
          {
              int next = (((pos/8)+1) >= codeData.length) ? 0 : (codeData[(pos/8)+1]&0xff);
              ch = (byte)(((codeData[pos/8] & (0xff >>> (pos%8))) << (pos%8 - 3)) |
                  (next >>> (8+3 - (pos%8))));
          }
          codeDataCopy[i] = (byte)(ch + 'A');
          if (codeDataCopy[i] == ('Z'+1))
              codeDataCopy[i] = (byte)' ';
          pos += 5;
      }

      return new String(codeDataCopy);
  }

  /**
   * Convert the License key to a string.
   */
  public String toString()
  {
      return key;
  }

  /**
   * Return the license code or null.
   */
  public String getCode()
  {
      return code;
  }

  /**
   * Return the serial or -1 if it doesn't exist.
   */
  public int getSerial()
  {
      return serial;
  }

  /**
   * When was the Key generated?
   */
  public Date getDate()
  {
      return date;
  }

  /**
   * Encode the bytes into a Base-32 representation.
   */
  private static String encode (byte[] bb)
  {
      StringBuffer sb = new StringBuffer((bb.length * 8 + 4) / 5);

      int pos = 0;
      while (pos < bb.length)
      {
          byte buf = bb[pos++];
          int ch = buf&0xff;
          int bits = ch >> 3;
          sb.append(decodeString("")
              .charAt(bits));
          bits = (ch&7) << 2;

          if (pos >= bb.length)
          {
              sb.append(decodeString("")
                  .charAt(bits));
              break;
          }
          buf = bb[pos++];
          ch = buf & 0xff;
          sb.append(decodeString("")
              .charAt(bits | (ch >> 6)));
          sb.append(decodeString("")
              .charAt((ch >> 1)&31));
          bits = (ch&1) << 4;

          if (pos >= bb.length)
          {
              sb.append(decodeString("")
                  .charAt(bits));
              break;
          }
          buf = bb[pos++];
          ch = buf&0xff;
          sb.append(decodeString("")
              .charAt(bits | (ch >> 4)));
          bits = (ch&15)<<1;

          if (pos >= bb.length)
          {
              sb.append(decodeString("")
                  .charAt(bits));
              break;
          }
          buf = bb[pos++];
          ch = buf&0xff;
          sb.append(decodeString("")
              .charAt(bits | (ch >> 7)));
          sb.append(decodeString("")
              .charAt((ch>>2)&31));
          bits = (ch&3)<<3;

          if (pos >= bb.length)
          {
              sb.append(decodeString("")
                  .charAt(bits));
              break;
          }
          buf = bb[pos++];
          ch = buf&0xff;
          sb.append(decodeString("")
              .charAt(bits | (ch >> 5)));
          sb.append(decodeString("")
              .charAt(ch & 31));
      }

      return sb.toString();
  }

  private static final String EMPTY = "";

  /**
   * Decode an base-32 encoded string.
   */
  private static byte[] decode (String s)
    throws IllegalArgumentException
  {
      int rem = s.length() % 8;

      byte[] bb = null;

      switch (rem)
      {
        case 1:
        {
            throw new IllegalArgumentException(decodeString(EMPTY));
        }
        case 3:
        {
            throw new IllegalArgumentException(decodeString(EMPTY));
        }
        case 6:
        {
            throw new IllegalArgumentException(decodeString(EMPTY));
        }
        case 0:
        case 2:
        case 4:
        case 5:
        case 7:
        default:
        {
            bb = new byte[(s.length()*5)/8];
            break;
        }
      }

      int i = 0;
      int pos = 0;
      // Each group of 8 characters holds 5 bytes.
      while (i < s.length())
      {
          // Character 1: top 5 bits of byte 1.
          int bits = s.charAt(i++) - 50;
          if ((bits < 0) || (bits >= decodeTable.length))
              throw new IllegalArgumentException(decodeString(EMPTY));
          byte ch = decodeTable[bits];
          if (ch == -1)
              throw new IllegalArgumentException(decodeString(EMPTY));
          byte buf = (byte)(ch << 3);

          // Character 2: rest of byte 1.
          bits = s.charAt(i++) - 50;
          if ((bits < 0) || (bits >= decodeTable.length))
              throw new IllegalArgumentException(decodeString(EMPTY));
          ch = decodeTable[bits];
          if (ch == -1)
              throw new IllegalArgumentException(decodeString(EMPTY));
          buf |= (byte)(ch >> 2);
          bb[pos++] = buf;
          buf = (byte)((ch&3) << 6);

          if (i >= s.length())
          {
              if (buf != 0)
                  throw new IllegalArgumentException(decodeString(EMPTY));
              break;
          }

          // Character 3: middle of byte 2.
          bits = s.charAt(i++) - 50;
          if ((bits < 0) || (bits >= decodeTable.length))
              throw new IllegalArgumentException(decodeString(EMPTY));
          ch = decodeTable[bits];
          if (ch == -1)
              throw new IllegalArgumentException(decodeString(EMPTY));
          buf |= (byte)(ch << 1);

          // Character 4: rest of byte 2.
          bits = s.charAt(i++) - 50;
          if ((bits < 0) || (bits >= decodeTable.length))
              throw new IllegalArgumentException(decodeString(EMPTY));
          ch = decodeTable[bits];
          if (ch == -1)
              throw new IllegalArgumentException(decodeString(EMPTY));
          buf |= (byte)(ch >> 4);
          bb[pos++] = buf;
          buf = (byte)((ch&15)<<4);

          if (i >= s.length())
          {
              if (buf != 0)
                  throw new IllegalArgumentException(decodeString(EMPTY));
              break;
          }

          // Character 5: rest of byte 3.
          bits = s.charAt(i++) - 50;
          if ((bits < 0) || (bits >= decodeTable.length))
              throw new IllegalArgumentException(decodeString(EMPTY));
          ch = decodeTable[bits];
          if (ch == -1)
              throw new IllegalArgumentException(decodeString(EMPTY));
          buf |= (byte)(ch >> 1);
          bb[pos++] = buf;
          buf = (byte)((ch&1) << 7);

          if (i >= s.length())
          {
              if (buf != 0)
                  throw new IllegalArgumentException(decodeString(EMPTY));
              break;
          }

          // Character 6: middle of byte 4.
          bits = s.charAt(i++) - 50;
          if ((bits < 0) || (bits >= decodeTable.length))
              throw new IllegalArgumentException(decodeString(EMPTY));
          ch = decodeTable[bits];
          if (ch == -1)
              throw new IllegalArgumentException(decodeString(EMPTY));
          buf |= (byte)(ch << 2);

          // Character 7: rest of byte 4.
          bits = s.charAt(i++) - 50;
          if ((bits < 0) || (bits >= decodeTable.length))
              throw new IllegalArgumentException(decodeString(EMPTY));
          ch = decodeTable[bits];
          if (ch == -1)
              throw new IllegalArgumentException(decodeString(EMPTY));
          buf |= (byte)(ch >> 3);
          bb[pos++] = buf;
          buf = (byte)((ch&7) << 5);

          if (i >= s.length())
          {
              if (buf != 0)
                  throw new IllegalArgumentException(decodeString(EMPTY));
              break;
          }

          // Character 8: rest of byte 5.
          bits = s.charAt(i++) - 50;
          if ((bits < 0) || (bits >= decodeTable.length))
              throw new IllegalArgumentException(decodeString(EMPTY));
          ch = decodeTable[bits];
          if (ch == -1)
              throw new IllegalArgumentException(decodeString(EMPTY));
          buf |= ch;
          bb[pos++] = buf;
      }

    return bb;
  }

  /**
   * Table used in the decoding of the binary encoded string.
   */
  private static final byte[] decodeTable =
  {
     26, 27, 28, 29, 30, 31

    /*
     * The decode table has entries
     * for everything between '2' and 'z'.
     */
    ,
    -1, -1, -1, -1, -1, -1, -1,
    -1, -1, 0, 1, 2, 3, 4,
    5, 6, 7, 8, 9, 10, 11,
    12, 13, 14, 15, 16, 17, 18,
    19, 20, 21, 22, 23, 24, 25,
    -1, -1, -1, -1, -1, -1, 0,
    1, 2, 3, 4, 5, 6, 7,
    8, 9, 10, 11, 12, 13, 14,
    15, 16, 17, 18, 19, 20, 21,
    22, 23, 24, 25
  };

    /**
     * Decode an obfuscated string.
     */
    private static String decodeString(String s)
    {
        char[] c = s.toCharArray();
        int l = c.length;
        for (int i = 0;i < l;i++)
        {
            int k;
            switch (i % 5)
            {
                case 0:
                    k = 57;
                    break;
                case 1:
                    k = 11;
                    break;
                case 2:
                    k = 117;
                    break;
                case 3:
                    k = 7;
                    break;
                default:
                    k = 91;
                    break;
            }
            c[i] = (char)(c[i] ^ k);
        }
        return new String(c);
    }
}

package com.lantelio.jintegra;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Random;

/** A UUID built from a timestamp, a sequence number and a node value.
  * <p>
  * The node is taken from the local IP address. If the IP address cannot
  * be read, random bytes are used instead.
  * <p>
  * The time_low holds the low 32 bits of the timestamp, the time_mid the
  * next 16 bits, and the time_hi_and_version the next 12 bits with its
  * first nibble set to 1. The clock sequence holds 14 bits of the sequence
  * number.
  * <p>
  * The sequence is incremented on each new Uuid up to a max of  2^14,
  * then it resets to 1.
  * <p>
  * When useOldFormat is set, toString() uses the older string layout.
  */

public final class Uuid
{
  private int hashValue;

  private long timeLow;
  private int timeMid;
  private int timeHigh;
  private int clockSeqHigh;
  private int clockSeqLow;
  private int[] node = null;
  private String cachedString = null;


  private static int[] localNode = new int[6];
  private static String localNodeHex;
  private static Object sequenceLock = new Object();
  private static int sequence = 0;


  static 
  {
    byte[] address = new byte[6];
    try
    {
    address = InetAddress.getLocalHost().getAddress();
    } catch (Throwable t) {
      Log.logError(ErrorMessages.translate(ErrorMessages.CANNOT_GENERATE_UUIDS_USING_IP_ADDRESS, t));
      new Random().nextBytes(address);
    }
    for (int i=0; i<address.length && i<6; i++)
      localNode[i] = address[i] & 0xFF;

    StringBuffer sb = new StringBuffer();
    for (int i=0; i<localNode.length; i++)
      sb.append ( (localNode[i] < 16) ? "" : "").append(Integer.toHexString(localNode[i] & 0xFF));
    localNodeHex = sb.toString();
  }

  

 /** Whether toString() uses the older string layout.
   */
  static boolean useOldFormat = false;
  static
  {
    useOldFormat = ConfigReader.useOldUuidFormat();
  }

  private static int parseHex(String s, int start, int end)
  {
    return Integer.parseInt(s.substring(start, end), 16);
  }


  /** Constructor given the UUID string.
    *  No validation is done -  it is up to the caller to check correctness.
    */
  public Uuid(String uuidString)
  {
    cachedString = uuidString.toLowerCase().intern();
    hashValue = cachedString.hashCode();
  }

 /** Reads the UUID fields from a marshalled input stream.
   */
  Uuid(NdrInputReader in)
    throws java.io.IOException
  {
    timeLow = in.readUnsignedInt(null,  null);
    timeMid = in.readUnsignedShort(null,  null);
    timeHigh = in.readUnsignedShort(null,  null);
    clockSeqHigh = in.readUnsignedByte(null,  null);
    clockSeqLow = in.readUnsignedByte(null,  null);
    byte[] nodeBuffer = new byte[6];
    in.readFully(nodeBuffer,  null); 
    ByteArrayInputStream myIn = new ByteArrayInputStream(nodeBuffer);
    node = new int[6];
    for (int i=0; i<6; i++)
      node[i] = myIn.read();
    hashValue = toString().hashCode();
  }

 /** Reads the UUID fields from a data input stream.
   */
  Uuid(DataInputStream in)
    throws java.io.IOException
  {
    timeLow = in.readInt() & 0xFFFFFFFFL;
    timeMid = in.readUnsignedShort();
    timeHigh = in.readUnsignedShort();
    clockSeqHigh = in.readUnsignedByte();
    clockSeqLow = in.readUnsignedByte();
    node = new int[6];
    for (int i=0; i<6; i++)
      node[i] = in.read();
    hashValue = toString().hashCode();
  }

 /** Helper function. Returns the marshalled bytes of the UUID given
   * as a string.
   */
  static byte[] bytesOf(String uuidString)
     throws IOException
  {
    return new Uuid(uuidString).getBytes();
  }

 /** Gets a serialized form of the UUID in network byte form. The result
   * is cached.
   */
  byte[] cachedBytes;
  byte[] getBytes() 
    throws IOException
  {
    if (cachedBytes == null)
    {
      NDRWriter os = new NDRWriter(true, null);
      writeTo(os); 
      cachedBytes = os.toByteArray();
    }
    return cachedBytes;
  }


 /** Creates a new unique Uuid based on the local IP address, timestamp, and sequence.
  */
  public Uuid()
  {
    // We need the timestamp and sequence values for the uuid, generated together.
    long timeIn = System.currentTimeMillis();
    int seq;
    synchronized(sequenceLock)
    {
      if (sequence >= 16384) // 2^14
        sequence = 1;
      seq = sequence++;
    }

    // REMEMBER: the first nibble of the timeHigh & clockSeqHigh need to be set correctly
    timeLow = timeIn & 0xFFFFFFFFl;
    timeMid = (int) ((timeIn >>> 32 ) & 0xFFFF);
    timeHigh = (int) ((timeIn >>> 48 ) & 0x0FFF);
    timeHigh |= 0x1000;
    clockSeqLow = ( seq &  0xFF);
    clockSeqHigh = ( seq >>>  8 ) & 0x3F;  
    clockSeqHigh |= 0x80;
    node = localNode;
    hashValue = toString().hashCode();
  }


  /** Older way to convert the fields to a string, used when useOldFormat
    * is set.
    */
  public String oldToString()
  {
    if (cachedString != null)
      return cachedString;

    StringBuffer s = new StringBuffer(36);

    StringBuffer p = new StringBuffer(Long.toHexString(timeLow));
    switch (p.length())
    {
      case 1: p.insert(0, decode("")); break;
      case 2: p.insert(0, decode("")); break;
      case 3: p.insert(0, decode("")); break;
      case 4: p.insert(0, decode("")); break;
      case 5: p.insert(0, decode("")); break;
      case 6: p.insert(0, decode("")); break;
      case 7: p.insert(0, "");
    }
    s.append(p).append("");

    p.setLength(0);
    p.append(Integer.toHexString(timeMid));
    switch (p.length())
    {
      case 1: p.insert(0, decode("")); break;
      case 2: p.insert(0, decode("")); break;
      case 3: p.insert(0, "");
    }
    s.append(p).append("");

    p.setLength(0);
    p.append(Integer.toHexString(timeHigh));
    switch (p.length())
    {
      case 1: p.insert(0, decode("")); break;
      case 2: p.insert(0, decode("")); break;
      case 3: p.insert(0, "");
    }
    s.append(p).append("");

    p.setLength(0);
    p.append(Integer.toHexString(clockSeqHigh));
    switch (p.length())
    {
      case 1: p.insert(0, "");
    }
    s.append(p);

    p.setLength(0);
    p.append(Integer.toHexString(clockSeqLow));
    switch (p.length())
    {
      case 1: p.insert(0, "");
    }
    s.append(p).append("");


    if (node == localNode)
      s.append(localNodeHex);
    else
    {
      for (int i=0; i<node.length; i++)
        s.append ( (node[i] < 16) ? "" : "").append(Integer.toHexString(node[i] & 0xFF));
    }

    cachedString = s.toString().intern();
    return cachedString;
  }


  public String toString()
  {
    if (cachedString != null)
      return cachedString;

    if (useOldFormat)
      return oldToString();

    // The hex fields are copied right-aligned into the template at fixed offsets.
    char[] uuid = {};
    char[] p = Long.toHexString(timeLow).toCharArray();
    System.arraycopy(p, 0, uuid, 8-p.length, p.length);

    p = Integer.toHexString(timeMid).toCharArray();
    System.arraycopy(p, 0, uuid, 13-p.length, p.length);
 
    p = Integer.toHexString(timeHigh).toCharArray();
    System.arraycopy(p, 0, uuid, 18-p.length, p.length);
    
    p = Integer.toHexString(clockSeqHigh).toCharArray();
    System.arraycopy(p, 0, uuid, 21-p.length, p.length);

    p = Integer.toHexString(clockSeqLow).toCharArray();
    System.arraycopy(p, 0, uuid, 23-p.length, p.length);

    if (node == localNode)
    {
      char[] chars = localNodeHex.toCharArray();
      System.arraycopy(chars, 0, uuid, 24, chars.length);
    }
    else
    {
      StringBuffer s = new StringBuffer();
      for (int i=0; i<node.length; i++)
        s.append ( (node[i] < 16) ? "" : "").append(Integer.toHexString(node[i] & 0xFF));
      char[] chars = s.toString().toCharArray();
      System.arraycopy(chars, 0, uuid, 24, chars.length);
    }

    // all done
    cachedString = (new String(uuid)).intern();
    return cachedString;
  }


 /** Used in serialization. When node is null, the fields are first parsed
   * from the UUID string.
   */
  final void writeTo(NDRWriter out)
    throws IOException
  {
    if (node == null)
    {
      // parse into bytes as needed
      timeLow = Long.valueOf(cachedString.substring(0, 8), 16).longValue();
      timeMid = parseHex(cachedString, 9, 13);
      timeHigh = parseHex(cachedString, 14, 18);
      clockSeqHigh = parseHex(cachedString, 19, 21);
      clockSeqLow = parseHex(cachedString, 21, 23);
      node = new int[6];
      for (int i=0; i < node.length; i++)
      {
        int start = 24 + i*2;
        node[i] = parseHex(cachedString, start, start+2);
      } 
    }
    // write that baby now!
    out.writeUnsignedInt(timeLow, null, null);
    out.writeUnsignedShort(timeMid, null, null);
    out.writeUnsignedShort(timeHigh, null, null);
    out.writeUnsignedByte(clockSeqHigh, null, null);
    out.writeUnsignedByte(clockSeqLow, null, null);
    for (int i=0; i<node.length; i++)
    {
      out.writeUnsignedByte(node[i], null, null);
    }
  }


  public int hashCode()
  {
    return hashValue;
  }


  /** Checks to see if two Uuids are the same by comparing their interned
    * strings.
    */
  public boolean equals(Object obj)
  {
    return obj instanceof Uuid && ((Uuid) obj).cachedString == cachedString;
  }


 /** decode strings hidden in the UUID.
  */
  private static String decode(String arg) {
char[] chars = arg.toCharArray();
int strLen = chars.length;
for (int loop=0; loop<strLen; loop++) {
 chars[loop] ^=  key(loop % 5);
}
return new String(chars);
}

static int key(int num) {
switch (num) {
  case 0: return  75;
  case 1: return  19;
  case 2: return  29;
  case 3: return  117;
  default: return  29;
}
}

}

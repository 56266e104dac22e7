/*
 * Serializes values into an in-memory byte buffer in NDR layout. Before a field is written, the
 * writer pads it to its natural boundary, using the position counter inherited from NDRStream;
 * padding is skipped when alignment is off. Each typed writer picks the byte order from
 * littleEndian, writes to the buffer, advances position and, when logging is on, logs the field
 * under the document and name labels it was given. Composite writers (decimal, BSTR, date, UTF-16)
 * are built from the primitive field writers, so their alignment and position stay consistent. A
 * static counter behind a lock hands out sequence numbers, and the finished bytes are read back
 * with toByteArray or getBytes.
 */
package com.lantelio.jintegra;

final class NDRWriter extends com.lantelio.jintegra.NDRStream
{
    //
    // Fields -------------------------------------------------------------------
    //

    java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();

   /**
    * ByteArrayOutputStream.toByteArray returns a new array holding every byte written so far, so
    * later writes don't change an array already returned.
    */
   byte[] toByteArray()
   {
      return buffer.toByteArray();
   }

    //
    // Static members
    //
    static long currentPacketID         = 1;
    /**
     * This is the monitor for currentPacketID; because both fields are static, every writer in the
     * JVM draws from the same sequence.
     */
    static Object packetSequenceLock    = new Object();

    // Return the next packet ID
    long nextSequence()
    {
        // Lock because currentPacketID is a shared static
        synchronized (packetSequenceLock)
        {
            // Wrap the packet ID back to 1
            if (currentPacketID == 65535) currentPacketID = 1;

            // Return current ID then increment
            return(currentPacketID++);
        }
    }

    /**
     * Gives a fresh, empty buffer with the same byte order and alignment setting. It logs to the
     * static NDRStream.logStream, not to this instance's log, and neither bytes nor sharedContext
     * are carried over.
     */
    NDRWriter cloneStream()
    {
        NDRWriter clone = new NDRWriter(littleEndian, NDRStream.logStream);
        clone.aligned = aligned;
        return clone;
    }

    // Clone this stream, optionally also copying the shared context
    NDRWriter cloneWithSharedContext(boolean copySharedContext)
    {
        // Without the flag the clone's sharedContext is left as the constructor sets it.
        if (!copySharedContext)
        {
            return cloneStream();
        }
        else
        {
            NDRWriter clone = cloneStream();
            // Only the reference is copied, so both writers see and change the same context
            // object.
            clone.sharedContext = sharedContext;
            return clone;
        }
    }

    //
    // --- Write functions ------------------------------------------------------
    //

    NDRWriter(boolean littleEndian, java.io.PrintStream log)
    {
        // Byte order and the log target are fixed here for the writer's lifetime.
        super(littleEndian, log);
    }
    //
    // Align to the supplied byte  boundary
    //
    final void writePadding(int boundary) throws java.io.IOException
    {
        // Padding is only written when alignment is enabled
        if (aligned == false) return;

        // paddingFor gives the number of bytes needed to reach the boundary; zero means position
        // is already on it.
        int padding = paddingFor(boundary);

        if (padding > 0)
        {
                // A new byte array is zero-filled, so the padding is zeros; going through
                // writeBytes advances position and logs the padding under a label built from the
                // boundary.
                writeBytes(new byte[padding], 0, padding, unscramble("") + boundary + unscramble(""));
        }
    }
    //
    // Flush the underlying buffer.
    //
    final void flush() throws java.io.IOException
    {
        // Flushing does not hand the bytes to anyone; callers still read them with toByteArray.
        buffer.flush();
    }

    /**
     * Stores the low 16 bits of val into data at offset and offset+1 without touching the buffer
     * or position. For example, 0x1234 gives 34 12 in little-endian order and 12 34 in big-endian
     * order. The caller must leave room for two bytes.
     */
    static void writeShortInto(byte[] data, int offset, int val, boolean littleEndian)
    {
        if(littleEndian)
        {
            data[offset + 0] = (byte)((val >>> 0) & 0xFF);
            data[offset + 1] = (byte)((val >>> 8) & 0xFF);
            if (Dispatch.helpers)
            {
                data[offset + 0] = (byte)((val >>> 8) & 0xFF);
                data[offset + 1] = (byte)((val >>> 0) & 0xFF);
            }
        }
        else
        {
            data[offset + 0] = (byte)((val >>> 8) & 0xFF);
            data[offset + 1] = (byte)((val >>> 0) & 0xFF);
        }
    }

    //
    // Write part of a byte array to the stream and, when logging,
    // dump the bytes under <B>document</B>. Nothing is dumped if
    // <B>document</B> is null.
    //
    final void writeBytes(   byte[]  data,
                                       int     offset,
                                       int     length,
                                       String  document )
                                       throws java.io.IOException
    {
        // ByteArrayOutputStream rejects a bad offset/length range before position is changed, so
        // position only counts bytes that were actually stored.
        buffer.write(data, offset, length);
        position += length;

        if (logging)
        {
            if (document != null)
            {
                // Create a new byte array.
                byte[] b = new byte[length];
                // Only the written slice is copied, so the log shows exactly these bytes and not
                // the whole source array.
                System.arraycopy(data, offset, b, 0, length);

                logBytes(unscramble(""), document, b);
            }
        }
    }
    //
    // Write the platform-encoded bytes of a string to the stream
    // and, when logging, log the string with its byte count.
    //
    final void writeString(   String  data,
                                        String  name      )
                                        throws java.io.IOException
    {
        // getBytes uses the platform default charset, so the byte count can differ from
        // data.length(). No length prefix, terminator or padding is written.
        byte[] bytes = data.getBytes();

        buffer.write(bytes, 0, bytes.length);
        position += bytes.length;
        if (logging)
        {
             // The log label joins the field name with the encoded byte count.
             logText(  unscramble(""),
                                         (name + "" + bytes.length + ""),
                                         data );
        }
    }
    //
    // Write a boolean to the stream as a single byte.
    //
    final void writeBoolean(      boolean  data      )
                                            throws java.io.IOException
    {
        // true is stored as 1 and false as 0, in one byte with no padding and no logging.
        buffer.write(data ? 1 : 0);
        position++;
    }
    //
    // Write a 64 bit long to the stream without alignment or logging.
    //
    final void writeLongRaw( long data )
                                       throws java.io.IOException
    {
        // No padding and no logging; for example, 0x0102030405060708 in little-endian order is
        // written as 08 07 06 05 04 03 02 01.
        java.io.OutputStream b = buffer;

        if (littleEndian)
        {
            b.write((int)(data >>>  0) & 0xFF);
            b.write((int)(data >>>  8) & 0xFF);
            b.write((int)(data >>> 16) & 0xFF);
            b.write((int)(data >>> 24) & 0xFF);
            b.write((int)(data >>> 32) & 0xFF);
            b.write((int)(data >>> 40) & 0xFF);
            b.write((int)(data >>> 48) & 0xFF);
            b.write((int)(data >>> 56) & 0xFF);
            if (Dispatch.helpers)
            {
                b.write((int)(data >>> 56) & 0xFF);
                b.write((int)(data >>> 48) & 0xFF);
                b.write((int)(data >>> 40) & 0xFF);
                b.write((int)(data >>> 32) & 0xFF);
                b.write((int)(data >>> 24) & 0xFF);
                b.write((int)(data >>> 16) & 0xFF);
                b.write((int)(data >>>  8) & 0xFF);
                b.write((int)(data >>>  0) & 0xFF);
            }
        }
        else
        {
            b.write((int)(data >>> 56) & 0xFF);
            b.write((int)(data >>> 48) & 0xFF);
            b.write((int)(data >>> 40) & 0xFF);
            b.write((int)(data >>> 32) & 0xFF);
            b.write((int)(data >>> 24) & 0xFF);
            b.write((int)(data >>> 16) & 0xFF);
            b.write((int)(data >>>  8) & 0xFF);
            b.write((int)(data >>>  0) & 0xFF);
        }
        position += 8;
    }
    //
    // Write a 64 bit long aligned on an 8 byte boundary.
    //
    final void writeAlignedLongRaw( long data )
                                       throws java.io.IOException
    {
        // Padding goes into the buffer first, so the eight value bytes start on an 8-byte boundary
        // whenever alignment is on.
        writePadding(8);
        writeLongRaw(data);
    }
    //
    // Write a decimal field
    //
    final void writeDecimal(  java.math.BigDecimal  data,
                                        String                name      )
                                        throws java.io.IOException
    {
        // The scope opened here wraps the whole decimal and is closed by endScope at the end. A
        // negative scale is first normalised, so 1.2E+3 (unscaled 12, scale -2) becomes 1200 with
        // scale 0.
        beginScope(unscramble("") + name);
        // COM's scale is never negative: a whole number keeps its trailing zeros
        if (data.scale() < 0) data = data.setScale(0);

        // Decimal is aligned on an 8 byte boundary.
        if (aligned) writePadding(8);

        // Writes the constant 14 as a 2-byte field. When the stream starts on an 8-byte boundary,
        // this field plus the scale and sign bytes fill 4 bytes, high32 then needs no padding, and
        // low64 lands at offset 8, giving 16 bytes in all.
        writeAlignedShortField(14, unscramble(""), unscramble("") );

        // decimal scale
        writeByteField(data.scale(), unscramble(""), unscramble("") );

        // decimal sign
        if (data.signum() < 0)
        {
            // A negative value is marked by 128 in the sign byte; zero and positive values write
            // 0.
            writeByteField(128, unscramble(""), unscramble("") );
            if (Dispatch.helpers)
            {
               writeByteField(0, unscramble(""), unscramble("") );
            }
        }
        else
        {
            writeByteField(0, unscramble(""), unscramble("") );
        }

        // decimal value - the unscaled magnitude
        java.math.BigInteger bi = data.toBigInteger();
        int scale = data.scale();
        // Moving the point right by the scale gives the unscaled integer; for example, -12.34 with
        // scale 2 gives -1234, and abs gives 1234.
        java.math.BigInteger unscaled = data.movePointRight(scale).toBigInteger();
        bi = unscaled.abs();
        // BigInteger.toByteArray is big-endian two's complement of minimal length, so a positive
        // magnitude whose top bit is set gains a leading 0 byte; for example, 255 becomes 00 FF.
        byte b1[] = bi.toByteArray();
        // The magnitude must fit in 96 bits. A 13-byte array passes only when its first byte is
        // that leading 0, so 2^96-1 is accepted and 2^96 is rejected.
        if (b1.length > 12 &&
            (b1.length != 13 || b1[0] != 0))
        {
            // By this point the 14 field, the scale and the sign are already in the buffer, and
            // endScope is not reached.
            throw new NumberFormatException(
                ErrorMessages.translate(ErrorMessages.SIZE_EXCEEDED_COM_DECIMALS_MAX_SIZE,
                            data,
                            Integer.toString(b1.length)) );
        }

        // right-align into a 12 byte array, skipping a leading sign byte

        byte b[] = b1;
        // The 12-byte target starts as zeros, so short magnitudes end up with zero high bytes.
        b1 = new byte[12];

        int b1ofs = 0;
        // Skips the leading sign byte. Zero gives the single byte 00, so l becomes 0, nothing is
        // copied and all 12 bytes stay zero.
        if (b[0] == 0)
        {
            b1ofs++;
        }
        int l = b.length - b1ofs;
        // Right-aligns the magnitude; for example, 1234 is 04 D2, so l=2, ofs=10 and the two bytes
        // land at indexes 10 and 11.
        int ofs = b1.length - l;
        if (l != 0)
            System.arraycopy(b, b1ofs, b1, ofs, l);

        // high 32 bits, then the low 64 bits

        long high32 = NdrInputReader.unsignedIntAt(false, b1, 0);
        // Bytes 4-7 become the upper half of low64 and bytes 8-11 its lower half; bytes 0-3 gave
        // high32 above.
        long low64 = ((NdrInputReader.unsignedIntAt(false, b1, 4) << 32) |
                            NdrInputReader.unsignedIntAt(false, b1, 8));
        // The high 4 bytes are written first, then the low 8 bytes on an 8-byte boundary.
        writeLongField(high32, unscramble(""), unscramble(""));
        writeAlignedHyperField(low64, unscramble(""), unscramble(""));

        endScope();
    }
    //
    // writeIntField
    //
    final void writeIntField( int     data,
                                        String  document,
                                        String  name      )
                                        throws java.io.IOException
    {
        // Pads to 4 and writes all four bytes; for example, 0x11223344 in little-endian order
        // becomes 44 33 22 11. Logging happens after the bytes are stored.
        java.io.OutputStream b = buffer;

        // Align on a four-byte boundary.
        writePadding(4);

        if (littleEndian)
        {
            b.write((data >>> 0) & 0xFF);
            b.write((data >>> 8) & 0xFF);
            b.write((data >>> 16) & 0xFF);
            b.write((data >>> 24) & 0xFF);
            if (Dispatch.helpers)
            {
                b.write((data >>> 24) & 0xFF);
                b.write((data >>> 16) & 0xFF);
                b.write((data >>> 8) & 0xFF);
                b.write((data >>> 0) & 0xFF);
            }
        }
        else
        {
            b.write((data >>> 24) & 0xFF);
            b.write((data >>> 16) & 0xFF);
            b.write((data >>> 8) & 0xFF);
            b.write((data >>> 0) & 0xFF);
        }
        position += 4;

        // Log the field.
        if (logging)
        {
            logInt(document, name, data);
        }
    }
    //
    // writeAlignedShortField
    //
    final void writeAlignedShortField( int     data,
                                                 String  document,
                                                 String  name      )
                                                 throws java.io.IOException
    {
        // Only the low 16 bits are written, so 0x12345 in little-endian order becomes 45 23, while
        // the log receives the full int.
        java.io.OutputStream b = buffer;

        // Align on a two-byte boundary.
        writePadding(2);

        if (littleEndian)
        {
        b.write((data >>> 0) & 0xFF);
        b.write((data >>> 8) & 0xFF);
        if(Dispatch.helpers)
            {
                b.write((data >>> 8) & 0xFF);
                b.write((data >>> 0) & 0xFF);
            }
        }
        else
        {
        b.write((data >>> 8) & 0xFF);
        b.write((data >>> 0) & 0xFF);
        }
        position += 2;

        // Log the field.
        if (logging)
        {
            logInt(document, name, data);
        }
    }
    //
    // writeByteField
    //
    final void writeByteField(int data,
                                        String document,
                                        String name) throws java.io.IOException
    {
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so 128 is stored as 0x80 and
        // 300 as 0x2C. No padding is added.
        buffer.write(data);
        position += 1;

        // Log the field.
        if (logging)
        {
            logInt(document, name, data);
        }
    }
    //
    // writeLongField
    //
    final void writeLongField(long data,
                                        String document,
                                        String name   ) throws java.io.IOException
    {
        // Only the low 32 bits of the long are written, after padding to 4, so 0x1FFFFFFFF
        // produces the same bytes as 0xFFFFFFFF.
        java.io.OutputStream b = buffer;

        // Align on a four-byte boundary.
        writePadding(4);

        if (littleEndian)
        {
            b.write((int)(data >>> 0) & 0xFF);
            b.write((int)(data >>> 8) & 0xFF);
            b.write((int)(data >>> 16) & 0xFF);
            b.write((int)(data >>> 24) & 0xFF);
            if (Dispatch.helpers)
            {
                b.write((int)(data >>> 24) & 0xFF);
                b.write((int)(data >>> 16) & 0xFF);
                b.write((int)(data >>>  8) & 0xFF);
                b.write((int)(data >>>  0) & 0xFF);
            }
        }
        else
        {
            b.write((int)(data >>> 24) & 0xFF);
            b.write((int)(data >>> 16) & 0xFF);
            b.write((int)(data >>>  8) & 0xFF);
            b.write((int)(data >>>  0) & 0xFF);
        }
        position += 4;

        // Log the field.
        if (logging)
        {
            logLong(document, name, data);
        }
   }
   //
   // writeHyperField
   //
   final void writeHyperField( long    data,
                                         String  document,
                                         String  name    ) throws java.io.IOException
   {
        // Adds no padding itself; callers that need an 8-byte boundary go through
        // writeAlignedHyperField.
        java.io.OutputStream b = buffer;

        if (littleEndian)
        {
            b.write((int)(data >>>  0) & 0xFF);
            b.write((int)(data >>>  8) & 0xFF);
            b.write((int)(data >>> 16) & 0xFF);
            b.write((int)(data >>> 24) & 0xFF);
            b.write((int)(data >>> 32) & 0xFF);
            b.write((int)(data >>> 40) & 0xFF);
            b.write((int)(data >>> 48) & 0xFF);
            b.write((int)(data >>> 56) & 0xFF);
            if (Dispatch.helpers)
            {
                b.write((int)(data >>> 56) & 0xFF);
                b.write((int)(data >>> 48) & 0xFF);
                b.write((int)(data >>> 40) & 0xFF);
                b.write((int)(data >>> 32) & 0xFF);
                b.write((int)(data >>> 24) & 0xFF);
                b.write((int)(data >>> 16) & 0xFF);
                b.write((int)(data >>>  8) & 0xFF);
                b.write((int)(data >>>  0) & 0xFF);
            }
        }
        else
        {
            b.write((int)(data >>> 56) & 0xFF);
            b.write((int)(data >>> 48) & 0xFF);
            b.write((int)(data >>> 40) & 0xFF);
            b.write((int)(data >>> 32) & 0xFF);
            b.write((int)(data >>> 24) & 0xFF);
            b.write((int)(data >>> 16) & 0xFF);
            b.write((int)(data >>>  8) & 0xFF);
            b.write((int)(data >>>  0) & 0xFF);
        }
        position += 8;

        // Log the field.
        if (logging)
        {
            logLong(document, name, data);
        }
    }
    //
    // writeAlignedHyperField
    //
    final void writeAlignedHyperField( long    data,
                                                 String  document,
                                                 String  name      )
                                                 throws java.io.IOException
    {
        // Hyper is aligned on an 8 byte boundary.
        writePadding(8);
        // Padding has already been written, so the value and its logged offset start on the
        // boundary.
        writeHyperField(data, document, name);
    }
    //
    // writeShortField
    //
    final void writeShortField(int     data,
                                         String  document,
                                         String  name    )throws java.io.IOException
    {
        // Pads to 2 and logs, exactly as writeAlignedShortField does.
        writeAlignedShortField(data, document, name);
    }
    //
    // writeOctet
    //
    final void writeOctet( int data, String document, String name )
            throws java.io.IOException
    {
        // A single byte, with no padding.
        writeByteField(data, document, name);
    }
    //
    // writeFloatField
    //
    final void writeFloatField(float   data,
                                         String  document,
                                         String  name   ) throws java.io.IOException
    {
        // Float is aligned on a 4 byte boundary.
        writeIntField(Float.floatToIntBits(data), document, name);
    }
    //
    // writeDoubleField
    //
    final void writeDoubleField(  double  data,
                                            String  document,
                                            String  name      )
                                                  throws java.io.IOException
    {
        // Double is aligned on a 8 byte boundary.
        writeAlignedHyperField(Double.doubleToLongBits(data), document, name);
    }
    //
    // writeShortRaw
    //
    final void writeShortRaw( int data ) throws java.io.IOException
    {
        // Pads to 2 and writes the low 16 bits without logging. writeUtf16Field relies on this for
        // each character.
        java.io.OutputStream b = buffer;

        // Align on a two-byte boundary.
        writePadding(2);

        if (littleEndian)
        {
            b.write((data >>> 0) & 0xFF);
            b.write((data >>> 8) & 0xFF);
            if(Dispatch.helpers)
            {
                b.write((data >>> 8) & 0xFF);
                b.write((data >>> 0) & 0xFF);
            }
        }
        else
        {
            b.write((data >>> 8) & 0xFF);
            b.write((data >>> 0) & 0xFF);
        }
        position += 2;
    }
    //
    // Write a utf16 string to the stream
    //
    final void writeUtf16Field(String   data,
                                         String   name   ) throws java.io.IOException
    {
        // Writes each char as one 2-byte unit through writeShortRaw, with no length prefix and no
        // terminator, then logs the whole string once; "Hi" in little-endian order becomes 48 00
        // 69 00. Only the first unit can need padding.
        boolean helpers = Dispatch.helpers;
        int length = data.length();
        int offset = 0;
        // atCheck alternates between a pending bounds check (true) and a character ready to write
        // (false).
        boolean atCheck = !helpers;
        while (true)
        {
            int ch;
            if (atCheck)
            {
                if (offset < length)
                {
                    atCheck = false;
                    continue;
                }
                ch = logging ? 1 : 0;
                if (!helpers)
                {
                    if (logging)
                    {
                        // An empty string writes no bytes and only produces this log entry.
                        logText(unscramble(""), name, data);
                    }
                    return;
                }
            }
            else
            {
                ch = data.charAt(offset);
            }
            // Each write is followed by a new bounds check on the next pass.
            writeShortRaw(ch);
            offset++;
            atCheck = true;
        }
    }
    //
    // Write a utf8 string to the stream, preceded by its encoded length.
    //
    final void writeUtf8( String  data  )   throws java.io.IOException
    {
        // Uses two passes. The first computes the modified UTF-8 size: 1 byte for 0x0001-0x007F, 2
        // for NUL and 0x0080-0x07FF, 3 above that. The size goes out as a 2-byte prefix, then the
        // bytes; for example, "aé€" gives 00 06 61 C3 A9 E2 82 AC.
        boolean helpers = Dispatch.helpers;
        java.io.OutputStream b = buffer;
        int length = data.length();
        int dataLength = 0;
        int i = 0;
        boolean atCheck = !helpers;

        // First pass: compute the encoded length
        while (true)
        {
            int ch;
            if (atCheck)
            {
                if (i < length)
                {
                    atCheck = false;
                    continue;
                }
                ch = dataLength;
                if (!helpers)
                {
                    break;
                }
            }
            else
            {
                ch = data.charAt(i);
            }
            count:
            {
                if (ch >= 0x0001 && ch <= 0x007F)
                {
                    dataLength++;
                    if (!helpers)
                    {
                        break count;
                    }
                }
                if (ch > 0x07FF)
                {
                    dataLength += 3;
                    if (helpers)
                    {
                        dataLength += 2;
                    }
                }
                else
                {
                    dataLength += 2;
                }
            }
            i++;
            atCheck = true;
        }

        // Thrown before anything is written, so the buffer and position are unchanged when the
        // encoded size exceeds 65535.
        if (dataLength > 0xFFFF)
        {
            throw new java.io.UTFDataFormatException();
        }
        // The length prefix is always big-endian and unpadded, whatever littleEndian says.
        b.write((dataLength >>> 8) & 0xFF);
        b.write((dataLength >>> 0) & 0xFF);

        // Second pass: encode the characters
        int j = 0;
        atCheck = !helpers;
        while (true)
        {
            if (atCheck)
            {
                if (j >= length)
                {
                    // The length+2 added here, plus the extra per-character counts added below,
                    // equals the bytes written: for "aé€", 5 + 1 + 2 = 8.
                    position += length + 2;
                    return;
                }
                atCheck = false;
                continue;
            }
            char ch = data.charAt(j);
            encode:
            {
                if (ch >= 0x0001 && ch <= 0x007F)
                {
                    b.write(ch);
                    if (!helpers)
                    {
                        break encode;
                    }
                }
                if (ch > 0x07FF)
                {
                    // A char above 0x07FF takes three bytes; € (0x20AC) becomes E2 82 AC.
                    b.write(0xE0 | ((ch >> 12) & 0x0F));
                    b.write(0x80 | ((ch >>  6) & 0x3F));
                    b.write(0x80 | ((ch >>  0) & 0x3F));
                    position += 2;
                    if (helpers)
                    {
                        b.write(0xC0 | ((ch >>  6) & 0x1F));
                        b.write(0x80 | ((ch >>  0) & 0x3F));
                        position++;
                    }
                }
                else
                {
                    // NUL falls here and is written as C0 80, not as a zero byte.
                    b.write(0xC0 | ((ch >>  6) & 0x1F));
                    b.write(0x80 | ((ch >>  0) & 0x3F));
                    position++;
                }
            }
            j++;
            atCheck = true;
        }
    }
    //
    // writeUuid
    //
    void writeUuid(   Uuid    uuid,
                                String  document )
                                throws java.io.IOException
    {
        // The Uuid writes its own bytes into this stream; only the log line is added here.
        uuid.writeTo(this);

        if (logging)
        {
           logText(unscramble(""), document, uuid.toString() );
        }
    }
    //
    // Write a BSTR string to the stream
    //
    final void writeBstr(   String  data,
                                      String  name      )
                                      throws java.io.IOException
    {
       // For a non-null string this writes three 4-byte fields, length, byte count (length*2) and
       // length, followed by the UTF-16 units; "ab" gives 2, 4, 2, then 4 bytes of characters.
       beginScope(unscramble("") + name);
       if (data != null)
       {
          writeLongField(data.length(), unscramble(""), unscramble(""));
          writeLongField(data.length() * 2, unscramble(""), unscramble(""));
          writeLongField(data.length(), unscramble(""), unscramble(""));
          writeUtf16Field(data, unscramble(""));
          if (!Dispatch.helpers)
          {
             // The scope is closed before returning, because the endScope at the bottom is not
             // reached on this path.
             endScope();
             return;
          }
       }
       writeLongField(0,  unscramble(""), unscramble("")      );
       // The int 0xFFFFFFFF is -1, which widens to the long -1, and writeLongField emits its low
       // 32 bits as FF FF FF FF. A null string is written as 0, FFFFFFFF, 0 and no characters.
       writeLongField(0xFFFFFFFF,  unscramble(""), unscramble("")    );
       writeLongField(0,  unscramble(""), unscramble("")          );
       writeUtf16Field( "", unscramble(""));
       endScope();
    }
    //
    // writeDate
    //
    final void writeDate(   java.util.Date  data,
                                      String          name      )
                                      throws java.io.IOException
    {
        // The date is converted and written as an 8-byte-aligned double with null labels. The name
        // and the date's toString text then go to logText.
        writeDoubleField(javaDateToComDate(data), null, null       );
        logText(unscramble(""), name, data + "");
    }

    // The callers' names for the field writers, by width
    final void writeUInt8(int data, String document, String name) throws java.io.IOException { writeOctet(data, document, name); }
    /**
     * These wrappers only forward, so each takes on the padding and width of its target.
     */
    final void writeUnsignedByte(int data, String document, String name) throws java.io.IOException { writeOctet(data, document, name); }
    final void writeUInt16(int data, String document, String name) throws java.io.IOException { writeShortField(data, document, name); }
    final void writeUnsignedShort(int data, String document, String name) throws java.io.IOException { writeShortField(data, document, name); }
    final void writeShort(int data, String document, String name) throws java.io.IOException { writeShortField(data, document, name); }
    /**
     * These 32-bit names take a long, but only its low 32 bits reach the buffer.
     */
    final void writeUInt32(long data, String document, String name) throws java.io.IOException { writeLongField(data, document, name); }
    final void writeUnsignedInt(long data, String document, String name) throws java.io.IOException { writeLongField(data, document, name); }
    final void writeUnsignedLong(long data, String document, String name) throws java.io.IOException { writeLongField(data, document, name); }
    final void writeLong(long data, String document, String name) throws java.io.IOException { writeLongField(data, document, name); }
    final void writeValue(long data, String document, String name) throws java.io.IOException { writeLongField(data, document, name); }
    /**
     * Despite its argument type, this writes 8 bytes on an 8-byte boundary.
     */
    final void writeAlignedLong(long data, String document, String name) throws java.io.IOException { writeAlignedHyperField(data, document, name); }
    /**
     * Referent IDs come from the same static counter as nextSequence, so they interleave with
     * every other caller of it.
     */
    long nextReferentId() { return nextSequence(); }
    byte[] getBytes() { return toByteArray(); }
    /**
     * Each call uses up one sequence number and writes it as a 4-byte field.
     */
    final void writeReferentId(String document, String name) throws java.io.IOException { writeLongField(nextSequence(), document, name); }
    final void align(int boundary) throws java.io.IOException { writePadding(boundary); }
    /**
     * Takes the BSTR layout, including the null encoding.
     */
    final void writeCountedString(String data, String name) throws java.io.IOException { writeBstr(data, name); }
    /**
     * Writes bare UTF-16 units, with no count fields.
     */
    final void writeFixedString(String data, String name) throws java.io.IOException { writeUtf16Field(data, name); }

/**
 * XORs each char with a value picked by its index, so applying it twice restores the input. Each
 * label written by this class passes through it.
 */
private static String unscramble(String text){
   char[] buf = text.toCharArray();
   for (int i = 0, imax = buf.length; i < imax; ++i)
   {
      int ch = buf[i];
      // The cycle has length 5, and indexes 0 and 4 use the same value.
      switch(i % 5)
      {
         case 0: ch = ch ^ 121;  break;
         case 1: ch = ch ^ 58;   break;
         case 2: ch = ch ^ 41;   break;
         case 3: ch = ch ^ 61;   break;
         default: ch = ch ^ 121; break;
      }
      // The XOR values are below 128 and only change low bits, so the cast back to char loses
      // nothing.
      buf[i] = (char)ch;
   }
   return new String(buf);
}
}

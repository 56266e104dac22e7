/*
 * Decodes NDR-encoded primitives and strings from a byte stream, honouring the stream's byte
 * order. It keeps a running byte position that align uses to skip padding before multi-byte values
 * when the aligned flag is set. Each reader hands its value, with caller-supplied labels, to the
 * trace methods. The string readers are built from the single-value readers. forBytes opens a
 * nested reader over a byte array that shares the outer reader's context. The short methods at the
 * end only forward to the main readers under other names.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UTFDataFormatException;
import java.math.BigDecimal;
import java.util.Date;

/**
 * position, aligned, tracing, littleEndian and context are not declared here; they come from
 * NDRStream and are used by every reader below.
 */
final class NdrInputReader extends NDRStream {
    /**
     * Every reader pulls bytes from this stream except readUTF, which reads from the DataInput it
     * is given and so leaves position unchanged.
     */
    private InputStream in;
    /**
     * Set only by the four-argument constructor; it stays null when the three-argument constructor
     * is used.
     */
    String name;

    String getName() {
        return this.name;
    }

    /**
     * The new reader keeps this reader's byte order and trace stream and has its own position
     * counter. Copying context lets values decoded from the nested bytes use the same state as
     * this reader.
     */
    NdrInputReader forBytes(byte[] bArr) {
        NdrInputReader ndrInputReader = new NdrInputReader(littleEndian, new ByteArrayInputStream(bArr), NDRStream.traceStream);
        ndrInputReader.context = this.context;
        return ndrInputReader;
    }

    NdrInputReader(boolean littleEndian, InputStream inputStream, PrintStream printStream) {
        super(littleEndian, printStream);
        this.in = inputStream;
        this.littleEndian = littleEndian;
    }

    NdrInputReader(boolean littleEndian, InputStream inputStream, PrintStream printStream, String name) {
        super(littleEndian, printStream);
        this.in = inputStream;
        this.littleEndian = littleEndian;
        this.name = name;
    }

    /**
     * Tells, without consuming it, whether the PDU ahead carries an object uuid.
     */
    boolean hasObjectUuid() throws IOException {
        byte[] header = new byte[4];
        // mark and reset need a stream that supports marking, or reset throws IOException. This
        // keeps the four bytes unconsumed and position unchanged. A single read that returns fewer
        // than four bytes gives false rather than an exception.
        this.in.mark(4);
        int n = this.in.read(header);
        this.in.reset();
        return n == 4 && RpcHeader.hasObjectUuid(header);
    }

    final int available() throws IOException {
        return this.in.available();
    }

    // Skips padding bytes until the position is a multiple of the given boundary.
    final void align(int boundary) throws IOException {
        // Worked example: position 13 with boundary 8 gives remainder 5, so 3 padding bytes are
        // read and discarded and position becomes 16. A boundary of 0 would throw
        // ArithmeticException.
        int remainder = this.position % boundary;
        if (remainder != 0) {
            int padding = boundary - remainder;
            if (padding != 0) {
                // Padding goes through readFully so that position advances with it.
                readFully(new byte[padding], decode(""));
            }
        }
    }

    Uuid readUuid(String str, String str2) throws IOException {
        if (this.aligned) {
            align(4);
        }
        // The Uuid constructor is given this reader and takes its bytes through it, after the
        // 4-byte alignment above.
        Uuid uuid = new Uuid(this);
        if (this.tracing) {
            trace(str, str2, uuid.toString());
        }
        return uuid;
    }

    BigDecimal readDecimal(String str) throws IOException {
        traceBegin(new StringBuffer().append(decode("")).append(str).toString());
        if (this.aligned) {
            // The layout is an unused 16-bit field, a scale byte, a sign byte, an unsigned 32-bit
            // high part and a 64-bit low part. Starting at position 0 these take bytes 0-1, 2, 3,
            // 4-7 and 8-15, so the 8-byte alignment inside readAlignedLong adds no padding.
            align(8);
        }
        readShort(decode(""), decode(""));
        // readByte returns a signed value, so scale and sign bytes of 0x80 or more arrive here as
        // negative ints.
        int scale = readByte(decode(""), decode(""));
        int sign = readByte(decode(""), decode(""));
        long high32 = readUnsignedInt(decode(""), decode(""));
        long low64 = readAlignedLong(decode(""), decode(""));
        traceEnd();
        return NDRStream.toBigDecimal(scale, sign, high32, low64);
    }

    String readFixedString(int length, String str) throws IOException {
        byte[] bArr = new byte[length];
        readFully(bArr, null);
        // new String(byte[]) decodes with the platform default charset, so non-ASCII bytes can
        // give different text on different machines.
        String str2 = new String(bArr);
        if (this.tracing) {
            trace(decode(""), str, str2);
        }
        return str2;
    }

    final void readFully(byte[] bArr, String str) throws IOException {
        readFullyRange(bArr, 0, bArr.length, str);
    }

    /**
     * Fills bArr[offset, offset+length) in a loop because InputStream.read may return fewer bytes
     * than asked. With Dispatch.controlFlag clear it returns once total reaches length. position
     * is advanced only after every byte has arrived. Traces happen only when tracing is on and a
     * label is given, and they get a copy of just the filled range.
     */
    final void readFullyRange(byte[] bArr, int offset, int length, String str) throws IOException {
        boolean flag = Dispatch.controlFlag;
        InputStream inputStream = this.in;
        int total = 0;
        int checking;
        if (flag) {
            checking = 0;
        } else {
            checking = 1;
        }
        while (true) {
            int count;
            if (checking != 0) {
                if (total < length) {
                    checking = 0;
                    continue;
                }
                this.position += length;
                count = this.tracing ? 1 : 0;
                if (!flag) {
                    if (count != 0 && str != null) {
                        byte[] bArr2 = new byte[length];
                        System.arraycopy(bArr, offset, bArr2, 0, length);
                        trace(decode(""), str, bArr2);
                    }
                    return;
                }
            } else {
                count = inputStream.read(bArr, offset + total, length - total);
            }
            int read = count;
            if (read < 0) {
                // End of stream before the range is full throws EOFException; bytes already read
                // stay in bArr.
                throw new EOFException();
            }
            total += read;
            checking = 1;
        }
    }

    final boolean readBoolean() throws IOException {
        if (this.aligned) {
            // Only one byte is consumed, but it is placed on a 2-byte boundary when aligned.
            align(2);
        }
        int read = this.in.read();
        if (read < 0) {
            throw new EOFException();
        }
        this.position = 1 + this.position;
        // Any nonzero byte counts as true.
        return read != 0;
    }

    final int readInt(String str, String str2) throws IOException {
        if (this.aligned) {
            align(4);
        }
        InputStream inputStream = this.in;
        int read = inputStream.read();
        int read2 = inputStream.read();
        int read3 = inputStream.read();
        int read4 = inputStream.read();
        // Valid bytes are 0-255, so the OR is negative only when some read returned -1 at end of
        // stream.
        if ((read | ((read4 | (read2 | read)) | read3)) < 0) {
            throw new EOFException();
        }
        int value;
        if (this.littleEndian) {
            // Bytes 01 02 03 04 give 0x04030201 here and 0x01020304 in big-endian order. A top
            // byte of 0x80 or more yields a negative int.
            value = (read4 << 24) + (read3 << 16) + (read2 << 8) + (read << 0);
            if (Dispatch.controlFlag) {
                value = (read << 24) + (read2 << 16) + (read3 << 8) + (read4 << 0);
            }
        } else {
            value = (read << 24) + (read2 << 16) + (read3 << 8) + (read4 << 0);
        }
        this.position += 4;
        trace(str, str2, value);
        return value;
    }

    final short readShort(String str, String str2) throws IOException {
        if (this.aligned) {
            align(2);
        }
        InputStream inputStream = this.in;
        int read = inputStream.read();
        int read2 = inputStream.read();
        if ((read | read2) < 0) {
            throw new EOFException();
        }
        short s;
        if (this.littleEndian) {
            // The cast sign-extends: bytes FF FF give -1. readUnsignedShort gives 65535 for the
            // same bytes.
            s = (short) ((read2 << 8) + (read << 0));
            if (Dispatch.controlFlag) {
                s = (short) ((read << 8) + (read2 << 0));
            }
        } else {
            s = (short) ((read << 8) + (read2 << 0));
        }
        this.position += 2;
        trace(str, str2, s);
        return s;
    }

    final float readFloat() throws IOException {
        // Reinterprets the 32 bits from readInt as an IEEE float, with readInt's alignment and a
        // trace that has no labels.
        return Float.intBitsToFloat(readInt(null, null));
    }

    /**
     * Single bytes are never aligned. The trace gets the unsigned value (0xFF gives 255), while
     * the caller gets the sign-extended byte (-1).
     */
    final int readByte(String str, String str2) throws IOException {
        int read = this.in.read();
        if (read < 0) {
            throw new EOFException();
        }
        this.position = 1 + this.position;
        trace(str, str2, read);
        return (byte) read;
    }

    /**
     * Unlike readShort, this applies no alignment and no trace.
     */
    final char readChar() throws IOException {
        InputStream inputStream = this.in;
        int read = inputStream.read();
        int read2 = inputStream.read();
        if ((read | read2) < 0) {
            throw new EOFException();
        }
        this.position += 2;
        return this.littleEndian ? (char) ((read2 << 8) + (read << 0)) : (char) ((read << 8) + (read2 << 0));
    }

    final long readUnsignedInt(String str, String str2) throws IOException {
        if (this.aligned) {
            align(4);
        }
        InputStream inputStream = this.in;
        // Using long operands keeps the result in 0..4294967295; bytes FF FF FF FF give
        // 4294967295, not -1.
        long read = inputStream.read();
        long read2 = inputStream.read();
        long read3 = inputStream.read();
        long read4 = inputStream.read();
        if ((read | read2 | read3 | read4) < 0L) {
            throw new EOFException();
        }
        long value;
        if (this.littleEndian) {
            value = (read4 << 24) | (read3 << 16) | (read2 << 8) | (read << 0);
            if (Dispatch.controlFlag) {
                value = (read << 24) | (read2 << 16) | (read3 << 8) | (read4 << 0);
            }
        } else {
            value = (read << 24) | (read2 << 16) | (read3 << 8) | (read4 << 0);
        }
        this.position += 4;
        trace(str, str2, value);
        return value;
    }

    final int readUnsignedShort(String str, String str2) throws IOException {
        if (this.aligned) {
            align(2);
        }
        InputStream inputStream = this.in;
        int read = inputStream.read();
        int read2 = inputStream.read();
        // The result is in 0..65535 because the ints are combined without a cast to short.
        if ((read | read2) < 0) {
            throw new EOFException();
        }
        int value;
        if (this.littleEndian) {
            value = (read2 << 8) + (read << 0);
            if (Dispatch.controlFlag) {
                value = (read << 8) + (read2 << 0);
            }
        } else {
            value = (read << 8) + (read2 << 0);
        }
        this.position += 2;
        trace(str, str2, value);
        return value;
    }

    final int readUnsignedByte(String str, String str2) throws IOException {
        // Unlike readByte, this returns 0..255 to the caller as well as to the trace.
        int read = this.in.read();
        if (read < 0) {
            throw new EOFException();
        }
        this.position = 1 + this.position;
        trace(str, str2, read);
        return read;
    }

    // Reads a modified UTF-8 string prefixed by its length in bytes.
    final String readUTF(DataInput dataInput) throws IOException {
        boolean flag = Dispatch.controlFlag;
        // cArr is sized by the byte count, which is always enough because each character uses at
        // least one byte.
        int utfLength = dataInput.readUnsignedShort();
        char[] cArr = new char[utfLength];
        int count = 0;
        int charCount = 0;
        int checking;
        if (flag) {
            checking = 0;
        } else {
            checking = 1;
        }
        outer: while (true) {
            if (checking != 0) {
                if (count >= utfLength) {
                    return new String(cArr, 0, charCount);
                }
                checking = 0;
                continue;
            }
            int first = dataInput.readUnsignedByte();
            threeByte: {
                // The high nibble of the first byte sets the sequence length: 0-7 is one byte,
                // 12-13 is two bytes, 14 is three bytes. 8-11 and 15 reach the
                // UTFDataFormatException at the end.
                switch (first >> 4) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        count++;
                        cArr[charCount++] = (char) first;
                        if (flag) {
                            break;
                        }
                        checking = 1;
                        continue;
                    case 12:
                    case 13:
                        break;
                    case 14:
                        break threeByte;
                    default:
                        break outer;
                }
                count += 2;
                // count tracks bytes consumed. A sequence that would run past the declared length
                // is rejected before its remaining bytes are read.
                if (count > utfLength) {
                    throw new UTFDataFormatException();
                }
                int second = dataInput.readUnsignedByte();
                // Continuation bytes must have the form 10xxxxxx.
                if ((second & 0xc0) != 128) {
                    throw new UTFDataFormatException();
                }
                // Worked example: C3 A9 gives ((0xC3 & 0x1F) << 6) | (0xA9 & 0x3F) = 0xC0 | 0x29 =
                // 0xE9.
                cArr[charCount++] = (char) ((first & 0x1f) << 6 | second & 0x3f);
                if (!flag) {
                    checking = 1;
                    continue;
                }
            }
            count += 3;
            if (count > utfLength) {
                throw new UTFDataFormatException();
            }
            int second = dataInput.readUnsignedByte();
            int third = dataInput.readUnsignedByte();
            if ((second & 0xc0) != 128 || (third & 0xc0) != 128) {
                throw new UTFDataFormatException();
            }
            // Worked example: E2 82 AC gives (2 << 12) | (2 << 6) | 0x2C = 0x20AC.
            cArr[charCount++] = (char) ((first & 0xf) << 12 | (second & 0x3f) << 6
                    | (third & 0x3f) << 0);
            if (flag) {
                break;
            }
            checking = 1;
        }
        throw new UTFDataFormatException();
    }

    /**
     * InputStream.skip may skip fewer bytes than asked, so this repeats until n is reached. It
     * stops early and returns the count so far when skip returns 0 or less, so the result can be
     * smaller than n. position counts only bytes actually skipped. With Dispatch.controlFlag
     * clear, an n of zero or less is returned at once without touching the stream.
     */
    final int skipBytes(int n) throws IOException {
        boolean flag = Dispatch.controlFlag;
        InputStream inputStream = this.in;
        int skipped = 0;
        int checking;
        if (flag) {
            checking = 0;
        } else {
            checking = 1;
        }
        while (true) {
            int next;
            if (checking != 0) {
                if (skipped < n) {
                    checking = 0;
                    continue;
                }
                next = n;
                if (!flag) {
                    return next;
                }
            } else {
                int count = (int) inputStream.skip(n - skipped);
                if (count <= 0) {
                    return skipped;
                }
                this.position += count;
                next = skipped + count;
            }
            skipped = next;
            checking = 1;
        }
    }

    /**
     * Works on an array, not the stream, so neither position nor alignment is involved. Masking
     * with 0xff undoes byte sign extension. With little-endian order, bytes 01 02 03 04 at offset
     * give 0x04030201. Fewer than four bytes from offset throws ArrayIndexOutOfBoundsException.
     */
    static long unsignedIntAt(boolean littleEndian, byte[] bArr, int offset) {
        long b0 = bArr[offset + 0] & 0xff;
        long b1 = bArr[offset + 1] & 0xff;
        long b2 = bArr[offset + 2] & 0xff;
        long b3 = bArr[offset + 3] & 0xff;
        long value;
        if (littleEndian) {
            value = b3 << 24 | b2 << 16 | b1 << 8 | b0 << 0;
            if (!Dispatch.controlFlag) {
                return value;
            }
        }
        value = b0 << 24 | b1 << 16 | b2 << 8 | b3 << 0;
        return value;
    }

    // Reads a string of 16-bit characters preceded by a count and two further 32-bit values.
    String readCountedString(String str) throws IOException {
        boolean flag = Dispatch.controlFlag;
        traceBegin(decode(""));
        StringBuffer buffer = new StringBuffer();
        // Only the first 32-bit value is used, as the character count; the other two are read and
        // discarded. A count of 0 still consumes the 12 header bytes and returns an empty string.
        long length = readUnsignedInt(decode(""), decode(""));
        readUnsignedInt(decode(""), decode(""));
        readUnsignedInt(decode(""), decode(""));
        int index = 0;
        int checking;
        if (flag) {
            checking = 0;
        } else {
            checking = 1;
        }
        while (true) {
            if (checking != 0) {
                if (index < length) {
                    checking = 0;
                    continue;
                }
                trace(decode(""), str, buffer.toString());
                traceEnd();
                if (!flag) {
                    return buffer.toString();
                }
            } else {
                // Each character goes through readUnsignedShort, so each is 2-byte aligned when
                // aligned is set and advances position.
                buffer.append((char) readUnsignedShort(null, null));
            }
            index++;
            checking = 1;
        }
    }

    // Reads single-byte characters up to a terminating zero byte.
    String readNullTerminatedString(String str) throws IOException {
        boolean flag = Dispatch.controlFlag;
        traceBegin(decode(""));
        StringBuffer buffer = new StringBuffer();
        // Bytes are read straight from the stream with no alignment, and each becomes the char
        // with the same numeric value (0-255).
        int read = this.in.read();
        int checking;
        if (flag) {
            checking = 0;
        } else {
            checking = 1;
        }
        while (true) {
            if (checking != 0) {
                if (read < 0) {
                    // End of stream before the zero byte throws EOFException. The zero byte itself
                    // is consumed but not appended.
                    throw new EOFException();
                }
                if (read != 0) {
                    checking = 0;
                    continue;
                }
                trace(decode(""), str, buffer.toString());
                traceEnd();
                if (!flag) {
                    return buffer.toString();
                }
            } else {
                buffer.append((char) read);
            }
            read = this.in.read();
            checking = 1;
        }
    }

    // Reads 16-bit characters up to a terminating zero character.
    String readNullTerminatedWideString(String str) throws IOException {
        boolean flag = Dispatch.controlFlag;
        StringBuffer buffer = new StringBuffer();
        // Units come through readUnsignedShort, so byte order, alignment and position apply. The
        // zero unit that ends the string is consumed but not appended.
        int value = readUnsignedShort(null, null);
        int checking;
        if (flag) {
            checking = 0;
        } else {
            checking = 1;
        }
        while (true) {
            if (checking != 0) {
                if (value != 0) {
                    checking = 0;
                    continue;
                }
                trace(decode(""), str, buffer.toString());
                if (!flag) {
                    return buffer.toString();
                }
            } else {
                // Each 16-bit unit is appended as it stands, so surrogate pairs are kept as two
                // chars.
                buffer.append((char) value);
            }
            value = readUnsignedShort(null, null);
            checking = 1;
        }
    }

    // Reads a fixed number of 16-bit characters.
    String readWideString(String str, int length) throws IOException {
        // Reads exactly length 16-bit units with no terminator. A length of zero or less returns
        // an empty string without reading.
        boolean flag = Dispatch.controlFlag;
        StringBuffer buffer = new StringBuffer();
        int index = 0;
        int checking;
        if (flag) {
            checking = 0;
        } else {
            checking = 1;
        }
        while (true) {
            NdrInputReader reader;
            if (checking != 0) {
                if (index < length) {
                    checking = 0;
                    continue;
                }
                reader = this;
                if (!flag) {
                    reader.trace(decode(""), str, buffer.toString());
                    return buffer.toString();
                }
            } else {
                reader = this;
            }
            buffer.append((char) reader.readUnsignedShort(null, null));
            index++;
            checking = 1;
        }
    }

    /**
     * No alignment is applied here; readAlignedLong adds it. A top byte of 0x80 or more gives a
     * negative long. Each byte is held as a long, so the shifts past 31 bits do not wrap.
     */
    long readUnsignedLong(String str, String str2) throws IOException {
        long read = this.in.read();
        long read2 = this.in.read();
        long read3 = this.in.read();
        long read4 = this.in.read();
        long read5 = this.in.read();
        long read6 = this.in.read();
        long read7 = this.in.read();
        long read8 = this.in.read();
        if ((read | read2 | read3 | read4 | read5 | read6 | read7 | read8) < 0L) {
            throw new EOFException();
        }
        long value;
        if (this.littleEndian) {
            value = read8 << 56 | read7 << 48 | read6 << 40 | read5 << 32 | read4 << 24 | read3 << 16 | read2 << 8 | read << 0;
            if (!Dispatch.controlFlag) {
                this.position += 8;
                trace(str, str2, value);
                return value;
            }
        }
        value = read << 56 | read2 << 48 | read3 << 40 | read4 << 32 | read5 << 24 | read6 << 16 | read7 << 8 | read8 << 0;
        this.position += 8;
        trace(str, str2, value);
        return value;
    }

    long readAlignedLong(String s, String str2) throws IOException {
        // Unlike the other readers, this aligns to 8 whether or not the aligned flag is set.
        align(8);
        return readUnsignedLong(s, str2);
    }

    final float readFloatLogged(String str, String str2) throws IOException {
        // The value is read without labels and traced once afterwards, as text.
        float value = Float.intBitsToFloat(readInt(null, null));
        trace(str, str2, new StringBuffer().append(value).append("").toString());
        return value;
    }

    final double readDouble(String str, String str2) throws IOException {
        // Goes through readAlignedLong, so a double always starts on an 8-byte boundary.
        double value = Double.longBitsToDouble(readAlignedLong(null, null));
        trace(str, str2, new StringBuffer().append(value).append("").toString());
        return value;
    }

    final Date readDate(String str) throws IOException {
        // The value is read as a COM date double, then converted by NDRStream.comDateToJavaDate.
        Date comDateToJavaDate = NDRStream.comDateToJavaDate(readDouble(null, null));
        trace(decode(""), str, comDateToJavaDate.toString());
        return comDateToJavaDate;
    }

    // XOR-decodes an embedded string literal.
    private static String decode(String str) {
        // Each char is XORed with a key chosen by its index mod 5. XOR undoes itself, so applying
        // decode to its own output gives back the input.
        char[] toCharArray = str.toCharArray();
        int length = toCharArray.length;
        for (int i = 0; i < length; i++) {
            int index = i;
            char ch = toCharArray[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 19;
                    break;
            }
            toCharArray[index] = (char) (ch ^ key);
        }
        return new String(toCharArray);
    }

    // The callers' names for the field readers
    final long readUInt32(String str, String str2) throws IOException { return readUnsignedInt(str, str2); }
    /**
     * Same as readUInt32: an unsigned 32-bit value as a long.
     */
    final long readValue(String str, String str2) throws IOException { return readUnsignedInt(str, str2); }
    final int readUInt16(String str, String str2) throws IOException { return readUnsignedShort(str, str2); }
    final int readUInt8(String str, String str2) throws IOException { return readUnsignedByte(str, str2); }
    final long readHyper(String str, String str2) throws IOException { return readAlignedLong(str, str2); }
    final void readBytes(byte[] bArr, String str) throws IOException { readFully(bArr, str); }
    /**
     * Reads length single bytes as text in the default charset.
     */
    String readString(int length, String str) throws IOException { return readFixedString(length, str); }
    /**
     * Has the same name as the byte-based readFixedString, but the (String, int) argument order
     * selects length 16-bit units instead of bytes.
     */
    String readFixedString(String str, int length) throws IOException { return readWideString(str, length); }
    String readNullTerminatedWide(String str) throws IOException { return readNullTerminatedWideString(str); }
    final float readFloatField(String str, String str2) throws IOException { return readFloatLogged(str, str2); }
    /**
     * A static form over a byte array, with no stream, position or alignment.
     */
    static long readUInt32At(boolean littleEndian, byte[] bArr, int offset) { return unsignedIntAt(littleEndian, bArr, offset); }
    /**
     * subReader and fromBytes both give a reader over bArr that shares this reader's context.
     */
    NdrInputReader subReader(byte[] bArr) { return forBytes(bArr); }
    NdrInputReader fromBytes(byte[] bArr) { return forBytes(bArr); }
}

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

final class NdrInputReader extends NDRStream {
    private InputStream in;
    String name;

    String getName() {
        return this.name;
    }

    NdrInputReader forBytes(byte[] bytes) {
        NdrInputReader reader = new NdrInputReader(littleEndian, new ByteArrayInputStream(bytes), NDRStream.traceStream);
        reader.context = this.context;
        return reader;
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
        int remainder = this.position % boundary;
        if (remainder != 0) {
            int padding = boundary - remainder;
            if (padding != 0) {
                readFully(new byte[padding], decode(""));
            }
        }
    }

    Uuid readUuid(String document, String name) throws IOException {
        if (this.aligned) {
            align(4);
        }
        Uuid uuid = new Uuid(this);
        if (this.tracing) {
            trace(document, name, uuid.toString());
        }
        return uuid;
    }

    BigDecimal readDecimal(String name) throws IOException {
        traceBegin(new StringBuffer().append(decode("")).append(name).toString());
        if (this.aligned) {
            align(8);
        }
        readShort(decode(""), decode(""));
        int scale = readByte(decode(""), decode(""));
        int sign = readByte(decode(""), decode(""));
        long high32 = readUnsignedInt(decode(""), decode(""));
        long low64 = readAlignedLong(decode(""), decode(""));
        traceEnd();
        return NDRStream.toBigDecimal(scale, sign, high32, low64);
    }

    String readFixedString(int length, String name) throws IOException {
        byte[] bytes = new byte[length];
        readFully(bytes, null);
        String value = new String(bytes);
        if (this.tracing) {
            trace(decode(""), name, value);
        }
        return value;
    }

    final void readFully(byte[] bytes, String name) throws IOException {
        readFullyRange(bytes, 0, bytes.length, name);
    }

    final void readFullyRange(byte[] bytes, int offset, int length, String name) throws IOException {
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
                    if (count != 0 && name != null) {
                        byte[] traced = new byte[length];
                        System.arraycopy(bytes, offset, traced, 0, length);
                        trace(decode(""), name, traced);
                    }
                    return;
                }
            } else {
                count = inputStream.read(bytes, offset + total, length - total);
            }
            if (count < 0) {
                throw new EOFException();
            }
            total += count;
            checking = 1;
        }
    }

    final boolean readBoolean() throws IOException {
        if (this.aligned) {
            align(2);
        }
        int read = this.in.read();
        if (read < 0) {
            throw new EOFException();
        }
        this.position = 1 + this.position;
        return read != 0;
    }

    final int readInt(String document, String name) throws IOException {
        if (this.aligned) {
            align(4);
        }
        InputStream inputStream = this.in;
        int b0 = inputStream.read();
        int b1 = inputStream.read();
        int b2 = inputStream.read();
        int b3 = inputStream.read();
        if ((b0 | ((b3 | (b1 | b0)) | b2)) < 0) {
            throw new EOFException();
        }
        int value;
        if (this.littleEndian) {
            value = (b3 << 24) + (b2 << 16) + (b1 << 8) + (b0 << 0);
            if (Dispatch.controlFlag) {
                value = (b0 << 24) + (b1 << 16) + (b2 << 8) + (b3 << 0);
            }
        } else {
            value = (b0 << 24) + (b1 << 16) + (b2 << 8) + (b3 << 0);
        }
        this.position += 4;
        trace(document, name, value);
        return value;
    }

    final short readShort(String document, String name) throws IOException {
        if (this.aligned) {
            align(2);
        }
        InputStream inputStream = this.in;
        int b0 = inputStream.read();
        int b1 = inputStream.read();
        if ((b0 | b1) < 0) {
            throw new EOFException();
        }
        short value;
        if (this.littleEndian) {
            value = (short) ((b1 << 8) + (b0 << 0));
            if (Dispatch.controlFlag) {
                value = (short) ((b0 << 8) + (b1 << 0));
            }
        } else {
            value = (short) ((b0 << 8) + (b1 << 0));
        }
        this.position += 2;
        trace(document, name, value);
        return value;
    }

    final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt(null, null));
    }

    final int readByte(String document, String name) throws IOException {
        int read = this.in.read();
        if (read < 0) {
            throw new EOFException();
        }
        this.position = 1 + this.position;
        trace(document, name, read);
        return (byte) read;
    }

    final char readChar() throws IOException {
        InputStream inputStream = this.in;
        int b0 = inputStream.read();
        int b1 = inputStream.read();
        if ((b0 | b1) < 0) {
            throw new EOFException();
        }
        this.position += 2;
        return this.littleEndian ? (char) ((b1 << 8) + (b0 << 0)) : (char) ((b0 << 8) + (b1 << 0));
    }

    final long readUnsignedInt(String document, String name) throws IOException {
        if (this.aligned) {
            align(4);
        }
        InputStream inputStream = this.in;
        long b0 = inputStream.read();
        long b1 = inputStream.read();
        long b2 = inputStream.read();
        long b3 = inputStream.read();
        if ((b0 | b1 | b2 | b3) < 0L) {
            throw new EOFException();
        }
        long value;
        if (this.littleEndian) {
            value = (b3 << 24) | (b2 << 16) | (b1 << 8) | (b0 << 0);
            if (Dispatch.controlFlag) {
                value = (b0 << 24) | (b1 << 16) | (b2 << 8) | (b3 << 0);
            }
        } else {
            value = (b0 << 24) | (b1 << 16) | (b2 << 8) | (b3 << 0);
        }
        this.position += 4;
        trace(document, name, value);
        return value;
    }

    final int readUnsignedShort(String document, String name) throws IOException {
        if (this.aligned) {
            align(2);
        }
        InputStream inputStream = this.in;
        int b0 = inputStream.read();
        int b1 = inputStream.read();
        if ((b0 | b1) < 0) {
            throw new EOFException();
        }
        int value;
        if (this.littleEndian) {
            value = (b1 << 8) + (b0 << 0);
            if (Dispatch.controlFlag) {
                value = (b0 << 8) + (b1 << 0);
            }
        } else {
            value = (b0 << 8) + (b1 << 0);
        }
        this.position += 2;
        trace(document, name, value);
        return value;
    }

    final int readUnsignedByte(String document, String name) throws IOException {
        int read = this.in.read();
        if (read < 0) {
            throw new EOFException();
        }
        this.position = 1 + this.position;
        trace(document, name, read);
        return read;
    }

    // Reads a modified UTF-8 string prefixed by its length in bytes.
    final String readUTF(DataInput dataInput) throws IOException {
        boolean flag = Dispatch.controlFlag;
        int utfLength = dataInput.readUnsignedShort();
        char[] chars = new char[utfLength];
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
                    return new String(chars, 0, charCount);
                }
                checking = 0;
                continue;
            }
            int first = dataInput.readUnsignedByte();
            threeByte: {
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
                        chars[charCount++] = (char) first;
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
                if (count > utfLength) {
                    throw new UTFDataFormatException();
                }
                int second = dataInput.readUnsignedByte();
                if ((second & 0xc0) != 128) {
                    throw new UTFDataFormatException();
                }
                chars[charCount++] = (char) ((first & 0x1f) << 6 | second & 0x3f);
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
            chars[charCount++] = (char) ((first & 0xf) << 12 | (second & 0x3f) << 6
                    | (third & 0x3f) << 0);
            if (flag) {
                break;
            }
            checking = 1;
        }
        throw new UTFDataFormatException();
    }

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

    static long unsignedIntAt(boolean littleEndian, byte[] bytes, int offset) {
        long b0 = bytes[offset + 0] & 0xff;
        long b1 = bytes[offset + 1] & 0xff;
        long b2 = bytes[offset + 2] & 0xff;
        long b3 = bytes[offset + 3] & 0xff;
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
    String readCountedString(String name) throws IOException {
        boolean flag = Dispatch.controlFlag;
        traceBegin(decode(""));
        StringBuffer buffer = new StringBuffer();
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
                trace(decode(""), name, buffer.toString());
                traceEnd();
                if (!flag) {
                    return buffer.toString();
                }
            } else {
                buffer.append((char) readUnsignedShort(null, null));
            }
            index++;
            checking = 1;
        }
    }

    // Reads single-byte characters up to a terminating zero byte.
    String readNullTerminatedString(String name) throws IOException {
        boolean flag = Dispatch.controlFlag;
        traceBegin(decode(""));
        StringBuffer buffer = new StringBuffer();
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
                    throw new EOFException();
                }
                if (read != 0) {
                    checking = 0;
                    continue;
                }
                trace(decode(""), name, buffer.toString());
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
    String readNullTerminatedWideString(String name) throws IOException {
        boolean flag = Dispatch.controlFlag;
        StringBuffer buffer = new StringBuffer();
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
                trace(decode(""), name, buffer.toString());
                if (!flag) {
                    return buffer.toString();
                }
            } else {
                buffer.append((char) value);
            }
            value = readUnsignedShort(null, null);
            checking = 1;
        }
    }

    // Reads a fixed number of 16-bit characters.
    String readWideString(String name, int length) throws IOException {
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
                    reader.trace(decode(""), name, buffer.toString());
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

    long readUnsignedLong(String document, String name) throws IOException {
        long b0 = this.in.read();
        long b1 = this.in.read();
        long b2 = this.in.read();
        long b3 = this.in.read();
        long b4 = this.in.read();
        long b5 = this.in.read();
        long b6 = this.in.read();
        long b7 = this.in.read();
        if ((b0 | b1 | b2 | b3 | b4 | b5 | b6 | b7) < 0L) {
            throw new EOFException();
        }
        long value;
        if (this.littleEndian) {
            value = b7 << 56 | b6 << 48 | b5 << 40 | b4 << 32 | b3 << 24 | b2 << 16 | b1 << 8 | b0 << 0;
            if (!Dispatch.controlFlag) {
                this.position += 8;
                trace(document, name, value);
                return value;
            }
        }
        value = b0 << 56 | b1 << 48 | b2 << 40 | b3 << 32 | b4 << 24 | b5 << 16 | b6 << 8 | b7 << 0;
        this.position += 8;
        trace(document, name, value);
        return value;
    }

    long readAlignedLong(String document, String name) throws IOException {
        align(8);
        return readUnsignedLong(document, name);
    }

    final float readFloatLogged(String document, String name) throws IOException {
        float value = Float.intBitsToFloat(readInt(null, null));
        trace(document, name, new StringBuffer().append(value).append("").toString());
        return value;
    }

    final double readDouble(String document, String name) throws IOException {
        double value = Double.longBitsToDouble(readAlignedLong(null, null));
        trace(document, name, new StringBuffer().append(value).append("").toString());
        return value;
    }

    final Date readDate(String name) throws IOException {
        Date date = NDRStream.comDateToJavaDate(readDouble(null, null));
        trace(decode(""), name, date.toString());
        return date;
    }

    // XOR-decodes an embedded string literal.
    private static String decode(String str) {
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
    final long readUInt32(String document, String name) throws IOException { return readUnsignedInt(document, name); }
    final long readValue(String document, String name) throws IOException { return readUnsignedInt(document, name); }
    final int readUInt16(String document, String name) throws IOException { return readUnsignedShort(document, name); }
    final int readUInt8(String document, String name) throws IOException { return readUnsignedByte(document, name); }
    final long readHyper(String document, String name) throws IOException { return readAlignedLong(document, name); }
    final void readBytes(byte[] bytes, String name) throws IOException { readFully(bytes, name); }
    String readString(int length, String name) throws IOException { return readFixedString(length, name); }
    String readFixedString(String name, int length) throws IOException { return readWideString(name, length); }
    String readNullTerminatedWide(String name) throws IOException { return readNullTerminatedWideString(name); }
    final float readFloatField(String document, String name) throws IOException { return readFloatLogged(document, name); }
    static long readUInt32At(boolean littleEndian, byte[] bytes, int offset) { return unsignedIntAt(littleEndian, bytes, offset); }
    NdrInputReader subReader(byte[] bytes) { return forBytes(bytes); }
    NdrInputReader fromBytes(byte[] bytes) { return forBytes(bytes); }
}

package com.lantelio.jintegra;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.TimeZone;

/**
 * Common base of the NDR writer and reader: byte order, alignment,
 * position, and the logging and tracing of what is marshalled.
 */
class NDRStream {
    /** Stream handed to new writers and readers for logging and tracing; none by default */
    static PrintStream logStream;
    static PrintStream traceStream;

    /** Days from the COM epoch (30 December 1899) to the Java epoch */
    static final double COM_EPOCH_DAYS = 25569.0;
    static final double MILLIS_PER_DAY = 86400000.0;

    boolean littleEndian;
    boolean aligned = true;
    int position = 0;
    boolean logging;
    boolean tracing;
    Object context;
    Object sharedContext;

    private PrintStream out;
    private String indent = "";

    NDRStream(boolean littleEndian, PrintStream out) {
        this.littleEndian = littleEndian;
        this.out = out;
        this.logging = out != null;
        this.tracing = out != null;
    }

    /** Number of padding bytes that bring the position to a multiple of boundary */
    final int paddingFor(int boundary) {
        int remainder = position % boundary;
        return remainder == 0 ? 0 : boundary - remainder;
    }

    void beginScope(String name) {
        if (logging) {
            out.println(indent + name + " {");
            indent = indent + "  ";
        }
    }

    void endScope() {
        if (logging) {
            indent = indent.length() < 2 ? "" : indent.substring(2);
            out.println(indent + "}");
        }
    }

    // The callers' names for the trace scopes
    void begin(String name) { beginScope(name); }
    void beginRead(String name) { beginScope(name); }
    void beginWrite(String name) { beginScope(name); }
    void beginRecord(String name) { beginScope(name); }
    void beginSection(String name) { beginScope(name); }
    void beginStruct(String name) { beginScope(name); }
    void beginStructure(String name) { beginScope(name); }
    void checkLabel(String name) { beginScope(name); }
    void writeLabel(String name) { beginScope(name); }
    void writeTag(String name) { beginScope(name); }
    void writeField(String name) { beginScope(name); }
    void readLabel(String name) { beginScope(name); }
    void readTag(String name) { beginScope(name); }
    void readField(String name) { beginScope(name); }
    void end() { endScope(); }
    void endBlock() { endScope(); }
    void endField() { endScope(); }
    void endRead() { endScope(); }
    void endRecord() { endScope(); }
    void endSection() { endScope(); }
    void endStruct() { endScope(); }
    void endStructure() { endScope(); }
    void finish() { endScope(); }
    void finishRead() { endScope(); }
    void finishWrite() { endScope(); }
    void checkEnd() { endScope(); }

    // The callers' names for switching alignment on or off
    void setAligned(boolean on) { aligned = on; }
    void setAlignment(boolean on) { aligned = on; }
    void setAlignmentMode(boolean on) { aligned = on; }

    int position() { return position; }
    int getPosition() { return position; }
    /** Alignment counts from the start of the PDU: the stub follows a header of this many bytes */
    void setOffset(int offset) { position = offset; }

    /** Hex dump of a whole buffer to this stream's log, when logging */
    void dump(byte[] data) {
        if (logging) dump(data, data.length, out);
    }

    void traceBegin(String name) {
        beginScope(name);
    }

    void traceEnd() {
        endScope();
    }

    void logText(String type, String name, String value) {
        if (logging && name != null) {
            out.println(indent + position + " " + type + " " + name + " = " + value);
        }
    }

    void logInt(String type, String name, int value) {
        logText(type, name, value + " (0x" + Integer.toHexString(value) + ")");
    }

    void logLong(String type, String name, long value) {
        logText(type, name, value + " (0x" + Long.toHexString(value) + ")");
    }

    void logBytes(String type, String name, byte[] value) {
        if (logging && name != null) {
            logText(type, name, value.length + " bytes");
            dump(value, value.length, out);
        }
    }

    void trace(String type, String name, String value) {
        if (tracing) {
            logText(type, name, value);
        }
    }

    void trace(String type, String name, int value) {
        if (tracing) {
            logInt(type, name, value);
        }
    }

    void trace(String type, String name, long value) {
        if (tracing) {
            logLong(type, name, value);
        }
    }

    void trace(String type, String name, byte[] value) {
        if (tracing) {
            logBytes(type, name, value);
        }
    }

    /** A Java date as a COM DATE: days since 30 December 1899, local time */
    static double javaDateToComDate(Date date) {
        long millis = date.getTime();
        millis += TimeZone.getDefault().getOffset(millis);
        return millis / MILLIS_PER_DAY + COM_EPOCH_DAYS;
    }

    static Date comDateToJavaDate(double comDate) {
        long local = Math.round((comDate - COM_EPOCH_DAYS) * MILLIS_PER_DAY);
        TimeZone zone = TimeZone.getDefault();
        long millis = local - zone.getOffset(local);
        return new Date(local - zone.getOffset(millis));
    }

    /** A COM DECIMAL from its scale, sign byte (0x80 = negative) and 96-bit magnitude */
    static BigDecimal toBigDecimal(int scale, int sign, long high32, long low64) {
        BigInteger magnitude = BigInteger.valueOf(high32 & 0xFFFFFFFFL).shiftLeft(64)
                .or(BigInteger.valueOf(low64 >>> 32).shiftLeft(32))
                .or(BigInteger.valueOf(low64 & 0xFFFFFFFFL));
        if ((sign & 0x80) != 0) {
            magnitude = magnitude.negate();
        }
        return new BigDecimal(magnitude, scale);
    }

    /** Hex dump of the first length bytes, sixteen to a line */
    static void dump(byte[] data, int length, PrintStream out) {
        if (out == null) return;
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < length; i++) {
            if (i % 16 == 0) {
                if (i > 0) {
                    out.println(line);
                    line.setLength(0);
                }
                String offset = Integer.toHexString(i);
                line.append("0000".substring(Math.min(4, offset.length()))).append(offset).append(':');
            }
            int b = data[i] & 0xFF;
            line.append(' ').append(b < 16 ? "0" : "").append(Integer.toHexString(b));
        }
        if (line.length() > 0) out.println(line);
    }
}

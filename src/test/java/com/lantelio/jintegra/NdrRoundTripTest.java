/*
 * Writes values with NDRWriter and reads them back with NdrInputReader over the same bytes,
 * checking both byte orders, the padding that alignment adds or leaves out, COM date and decimal
 * conversion, the string forms, and that an HRESULT fault body uses up exactly the bytes it wrote.
 * readerFor gives each writer a reader of the same byte order. Each check only passes if values
 * are read in the order, and with the alignment, in which they were written.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Date;

import org.junit.Test;

public class NdrRoundTripTest {
    /**
     * The byte order passed here must match the writer's, or multi-byte values read back swapped.
     */
    private static NdrInputReader readerFor(NDRWriter writer, boolean littleEndian) {
        return new NdrInputReader(littleEndian, new ByteArrayInputStream(writer.toByteArray()), null);
    }

    @Test
    public void alignedFieldsReadBackInBothByteOrders() throws Exception {
        // Order 0 runs little-endian and order 1 big-endian, so every value below is checked both
        // ways.
        for (int order = 0; order < 2; order++) {
            boolean littleEndian = order == 0;
            NDRWriter writer = new NDRWriter(littleEndian, null);
            writer.writeUInt8(0xAB, null, null);
            writer.writeUInt16(0xBEEF, null, null);
            writer.writeUInt32(0xCAFEBABEL, null, null);
            writer.writeAlignedLong(0x0102030405060708L, null, null);
            writer.writeUInt16(0x0141, null, null);
            byte[] bytes = writer.toByteArray();
            // The byte at 0, one pad byte, the short at 2–3, the int at 4–7, the long at 8–15 and
            // the last short at 16–17 make 18 bytes.
            assertEquals(18, bytes.length);
            NdrInputReader reader = readerFor(writer, littleEndian);
            // Masked so the comparison is against the unsigned value 171.
            assertEquals(0xAB, reader.readByte(null, null) & 0xFF);
            // readShort yields a signed value, so 0xBEEF is compared as the short -16657.
            assertEquals((short) 0xBEEF, reader.readShort(null, null));
            assertEquals(0xCAFEBABEL, reader.readUnsignedInt(null, null));
            assertEquals(0x0102030405060708L, reader.readAlignedLong(null, null));
            assertEquals((char) 0x0141, reader.readChar());
        }
        // From little-endian 1,0,5,0, skipping one byte leaves position 1, and readShort then
        // aligns to 2 and reads 5. Reading bytes 1 and 2 with no alignment would give 0x0500
        // instead.
        NdrInputReader skipping = new NdrInputReader(true, new ByteArrayInputStream(new byte[] { 1, 0, 5, 0 }), null);
        assertEquals(1, skipping.skipBytes(1));
        assertEquals(5, skipping.readShort(null, null));
    }

    @Test
    public void unalignedFieldsCarryNoPadding() throws Exception {
        NDRWriter writer = new NDRWriter(true, null);
        // With alignment off, the int follows the byte directly: 1 + 4 = 5 bytes where aligned
        // writing gives 8, and the position agrees with the length.
        writer.setAligned(false);
        writer.writeUInt8(1, null, null);
        writer.writeUInt32(2, null, null);
        assertEquals(5, writer.toByteArray().length);
        assertEquals(5, writer.position());
    }

    @Test
    public void datesAndDecimalsConvertBothWays() throws Exception {
        Date date = new Date(1700000000000L);
        // The instant must survive conversion to a COM date and back unchanged.
        assertEquals(date, NDRStream.comDateToJavaDate(NDRStream.javaDateToComDate(date)));
        // Scale 2 and sign byte 0x80 turn the stored 125 into -1.25.
        assertEquals(new java.math.BigDecimal("-1.25"), NDRStream.toBigDecimal(2, 0x80, 0, 125));
        NDRWriter writer = new NDRWriter(true, null);
        // 1E+3 has scale -3, yet the written decimal carries scale 0 at offset 2 and 1000 as a
        // little-endian 32-bit word at offset 8.
        writer.writeDecimal(new java.math.BigDecimal("1E+3"), null);
        byte[] bytes = writer.toByteArray();
        assertEquals(0, bytes[2]);
        assertEquals(1000L, NdrInputReader.readUInt32At(true, bytes, 8));
    }

    @Test
    public void stringsReadBackUnderTheMarshallersNames() throws Exception {
        NDRWriter writer = new NDRWriter(true, null);
        // Each string is read back in writing order by the reader method named like its writer
        // method. The fixed and plain forms must be given their lengths, 4 and 5.
        writer.writeCountedString("BSTR", null);
        writer.writeFixedString("wide", null);
        writer.writeString("ascii", null);
        NdrInputReader reader = readerFor(writer, true);
        assertEquals("BSTR", reader.readCountedString(null));
        assertEquals("wide", reader.readFixedString(null, 4));
        assertEquals("ascii", reader.readString(5, null));
    }

    @Test
    public void faultBodyReadsBackItsStatusAndAllItsBytes() throws Exception {
        NDRWriter writer = new NDRWriter(true, null);
        // Building HResultException from the reader must use up the whole fault body, or the 7
        // written after it would not line up.
        new HResultException(0x80070005L).writeTo(writer);
        writer.writeUInt32(7, null, null);
        NdrInputReader reader = readerFor(writer, true);
        assertEquals(0x80070005L, new HResultException(reader).getHresult());
        assertEquals(7L, reader.readUnsignedInt(null, null));
    }
}

/*
 * Round-trips VARIANT values through NDRWriter and NdrInputReader and checks the Java value read
 * back. This covers type choice for plain Java values, the error variant and safe arrays.
 * roundTrip puts a leading byte before each VARIANT and a sentinel after it, so misalignment or
 * over- and under-reading show up.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Date;

import org.junit.Test;

public class VariantTest {
    private static Object roundTrip(int vt, Object value) throws Exception {
        NDRWriter writer = new NDRWriter(true, null);
        // One byte first puts the VARIANT at an odd offset, so its own alignment padding is
        // exercised.
        writer.writeUInt8(1, null, null);
        new Variant("v", vt, value).write(writer);
        // The sentinel must read back intact, showing that read used up exactly what write
        // produced.
        writer.writeUInt32(0xFEEDL, null, null);
        NdrInputReader reader = new NdrInputReader(true, new ByteArrayInputStream(writer.toByteArray()), null);
        reader.readUnsignedByte(null, null);
        Variant read = new Variant("v");
        read.read(reader);
        assertEquals("bytes after the VARIANT", 0xFEEDL, reader.readUnsignedInt(null, null));
        return read.getVARIANT();
    }

    @Test
    public void scalarsStringsAndDatesReadBackWithTheirTypes() throws Exception {
        // Type 12 is VT_VARIANT, so the COM type comes from each value's Java class, and each
        // value returns with the same class and value.
        assertEquals(new Short((short) -2), roundTrip(12, new Short((short) -2)));
        assertEquals(new Integer(-70000), roundTrip(12, new Integer(-70000)));
        assertEquals(Boolean.TRUE, roundTrip(12, Boolean.TRUE));
        assertEquals(new Double(2.5), roundTrip(12, new Double(2.5)));
        assertEquals(new Long(1L << 40), roundTrip(12, new Long(1L << 40)));
        assertEquals("text", roundTrip(12, "text"));
        assertEquals(new Date(1700000000000L), roundTrip(12, new Date(1700000000000L)));
        // Type 0, VT_EMPTY, with null reads back as null.
        assertNull(roundTrip(0, null));
    }

    @Test
    public void missingArgumentIsAnErrorVariant() throws Exception {
        // Type 10, VT_ERROR, carries the status code and returns it as a Long.
        assertEquals(new Long(AutomationException.HRESULT_80020004), roundTrip(10, new Long(AutomationException.HRESULT_80020004)));
    }

    @Test
    public void arraysTravelAsSafeArrays() throws Exception {
        // Arrays come back as Object[] with boxed elements, whatever their element type was, and a
        // null string element stays null.
        assertArrayEquals(new Object[] { new Integer(1), new Integer(-2) }, (Object[]) roundTrip(12, new int[] { 1, -2 }));
        assertArrayEquals(new Object[] { "a", null, "bc" }, (Object[]) roundTrip(12, new String[] { "a", null, "bc" }));
        assertArrayEquals(new Object[] { "x", new Integer(3) }, (Object[]) roundTrip(12, new Object[] { "x", new Integer(3) }));
        // coerceArray yields an array of the requested class holding the same elements.
        Integer[] coerced = (Integer[]) Variant.coerceArray(new Object[] { new Integer(4) }, Integer.class);
        assertEquals(new Integer(4), coerced[0]);
    }

    @Test
    public void safeArrayBoundsPrecedeTheElements() throws Exception {
        NDRWriter writer = new NDRWriter(true, null);
        // 0x2003 is VT_ARRAY with VT_I4. The first 28 bytes are skipped unchecked, then come the
        // element count 3, lower bound 0, the conformance count 3 again, and the elements starting
        // with 7.
        new Variant("v", 0x2003, new int[] { 7, 8, 9 }).writeArrayBody(writer, "v");
        NdrInputReader reader = new NdrInputReader(true, new ByteArrayInputStream(writer.toByteArray()), null);
        reader.readFully(new byte[28], null);
        assertEquals("cElements", 3L, reader.readUnsignedInt(null, null));
        assertEquals("lLbound", 0L, reader.readUnsignedInt(null, null));
        assertEquals("conformance", 3L, reader.readUnsignedInt(null, null));
        assertEquals(7L, reader.readUnsignedInt(null, null));
    }
}

package com.lantelio.java2com;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import org.junit.Test;

/* Main, Messages and MappingNode's class nodes stop on their blanks, so the tests begin at WrapperGenerator. */
public class WrapperGeneratorTest {
    public static class Sample {
        public static final int MAX = 7;
        public double ratio;
        public int count(String s) { return 0; }
        public void count(int a, boolean b) { }
        public String label() { return null; }
    }

    private static WrapperGenerator analyze(Hashtable overrides) {
        Hashtable cache = new Hashtable();
        cache.put(Sample.class.getName(), new String[] {
            "11111111-2222-3333-4444-555555555555", "66666666-7777-8888-9999-aaaaaaaaaaaa",
            "bbbbbbbb-cccc-dddd-eeee-ffffffffffff" });
        WrapperGenerator.setUuidCache(cache);
        WrapperGenerator.setNameOverrides(overrides);
        return new WrapperGenerator(Sample.class, "SampleLib");
    }

    @Test
    public void writesTheIdlOfAClassWithItsCachedUuids() {
        WrapperGenerator wg = analyze(new Hashtable());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes);
        wg.writeHeader(out);
        wg.writeConstants(out);
        wg.writeIdl(out);
        out.flush();
        String idl = bytes.toString();

        assertTrue(idl.contains("interface IWrapperGeneratorTest_Sample;"));
        assertTrue(idl.contains("WrapperGeneratorTest_Sample_MAX = 7"));
        assertTrue(idl.contains("uuid(11111111-2222-3333-4444-555555555555)"));
        assertTrue(idl.contains("interface IWrapperGeneratorTest_Sample : IDispatch {"));
        assertTrue(idl.contains("[id(1)] HRESULT count([in] BSTR p0, [out, retval] long* retval);"));
        assertTrue(idl.contains("[id(2)] HRESULT count2([in] long p0, [in] VARIANT_BOOL p1);"));
        assertTrue(idl.contains("[id(4), propput] HRESULT ratio([in] double value);"));
        assertTrue(idl.contains("uuid(66666666-7777-8888-9999-aaaaaaaaaaaa)"));
        assertTrue(idl.contains("coclass WrapperGeneratorTest_Sample {"));
        assertEquals("{11111111-2222-3333-4444-555555555555}", WrapperGenerator.formatUuid(wg.getIid()));
    }

    @Test
    public void aSignatureMappingBeatsABareNameMappingWhichBeatsTheJavaName() throws Exception {
        Hashtable overrides = new Hashtable();
        overrides.put(Sample.class + "", "Gauge");
        overrides.put("count", "Total");
        overrides.put(Sample.class.getMethod("count", new Class[] { String.class }) + "", "CountOf");
        WrapperGenerator wg = analyze(overrides);

        assertEquals("Gauge", wg.getIdlClassName());
        assertEquals("CountOf", wg.getComName(Sample.class.getMethod("count", new Class[] { String.class })));
        assertEquals("Total", wg.getComName(Sample.class.getMethod("count", new Class[] { Integer.TYPE, Boolean.TYPE })));
        assertEquals("label", wg.getComName(Sample.class.getMethod("label", new Class[0])));
    }
}

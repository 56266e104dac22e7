/*
 * Tests WrapperGenerator on a small class and a listener interface. A helper seeds the generator's
 * static UUID cache and name overrides before each analysis. The IDL text is then checked for
 * names, dispatch ids and UUIDs. The ids in that IDL are matched against the runtime's ObjectProxy
 * lookup, and the Java sink wrapper emitted for the listener is checked.
 */
package com.lantelio.java2com;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/* Main, Messages and MappingNode's class nodes stop on their blanks, so the tests begin at WrapperGenerator. */
public class WrapperGeneratorTest {
    /**
     * Covers each member kind: a constant, a public field, an overloaded method pair, and a plain
     * getter-style method.
     */
    public static class Sample {
        public static final int MAX = 7;
        public double ratio;
        public int count(String s) { return 0; }
        public void count(int a, boolean b) { }
        public String label() { return null; }
    }

    /**
     * A listener with two event methods, so the generated sink wrapper has two forwarding methods
     * to check.
     */
    public interface TickListener extends EventListener {
        void ticked(EventObject e);
        void stopped(EventObject e);
    }

    /**
     * The cache and overrides are static on WrapperGenerator. Each call resets both, so one test's
     * overrides do not leak into the next analysis.
     */
    private static WrapperGenerator analyze(Class c, Hashtable overrides) throws Exception {
        Hashtable cache = new Hashtable();
        // Keyed by class name. The first UUID becomes the interface id and the second appears in
        // the coclass.
        cache.put(c.getName(), new String[] {
            "11111111-2222-3333-4444-555555555555", "66666666-7777-8888-9999-aaaaaaaaaaaa",
            "bbbbbbbb-cccc-dddd-eeee-ffffffffffff" });
        WrapperGenerator.setUuidCache(cache);
        WrapperGenerator.setNameOverrides(overrides);
        return new WrapperGenerator(c, "SampleLib");
    }

    /**
     * Header, constants and IDL body are written into one buffer in this order, so contains checks
     * see the whole file.
     */
    private static String idlOf(WrapperGenerator wg) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes);
        wg.writeHeader(out);
        wg.writeConstants(out);
        wg.writeIdl(out);
        out.flush();
        return bytes.toString();
    }

    @Test
    public void writesTheIdlOfAClassWithItsCachedUuids() throws Exception {
        WrapperGenerator wg = analyze(Sample.class, new Hashtable());
        String idl = idlOf(wg);

        assertTrue(idl.contains("interface IWrapperGeneratorTest_Sample;"));
        assertTrue(idl.contains("WrapperGeneratorTest_Sample_MAX = 7"));
        assertTrue(idl.contains("uuid(11111111-2222-3333-4444-555555555555)"));
        assertTrue(idl.contains("interface IWrapperGeneratorTest_Sample : IDispatch {"));
        // The overload taking a String gets id 1 and keeps its name. The second overload gets id 2
        // and the suffix 2 to stay unique in IDL.
        assertTrue(idl.contains("[id(1)] HRESULT count([in] BSTR p0, [out, retval] long* retval);"));
        assertTrue(idl.contains("[id(2)] HRESULT count2([in] long p0, [in] VARIANT_BOOL p1);"));
        // The public field becomes a propput with id 4.
        assertTrue(idl.contains("[id(4), propput] HRESULT ratio([in] double value);"));
        assertTrue(idl.contains("uuid(66666666-7777-8888-9999-aaaaaaaaaaaa)"));
        assertTrue(idl.contains("coclass WrapperGeneratorTest_Sample {"));
        // formatUuid wraps the IID in braces, and it equals the first cached UUID.
        assertEquals("{11111111-2222-3333-4444-555555555555}", WrapperGenerator.formatUuid(wg.getIid()));
    }

    @Test
    public void aSignatureMappingBeatsABareNameMappingWhichBeatsTheJavaName() throws Exception {
        Hashtable overrides = new Hashtable();
        overrides.put(Sample.class + "", "Gauge");
        overrides.put("count", "Total");
        overrides.put(Sample.class.getMethod("count", new Class[] { String.class }) + "", "CountOf");
        WrapperGenerator wg = analyze(Sample.class, overrides);

        assertEquals("Gauge", wg.getIdlClassName());
        assertEquals("CountOf", wg.getComName(Sample.class.getMethod("count", new Class[] { String.class })));
        // The int,boolean overload has no signature entry, so the bare name mapping applies. label
        // has neither entry and keeps its Java name.
        assertEquals("Total", wg.getComName(Sample.class.getMethod("count", new Class[] { Integer.TYPE, Boolean.TYPE })));
        assertEquals("label", wg.getComName(Sample.class.getMethod("label", new Class[0])));
    }

    @Test
    public void theExporterAnswersEachNameOfTheIdlWithItsId() throws Exception {
        String idl = idlOf(analyze(Sample.class, new Hashtable()));
        // ObjectProxy is package-private in the runtime's package
        Constructor ctor = Class.forName("com.lantelio.jintegra.ObjectProxy").getDeclaredConstructor(Object.class, Object.class);
        ctor.setAccessible(true);
        Object proxy = ctor.newInstance(new Sample(), null);
        Method getIdOfName = proxy.getClass().getDeclaredMethod("getIdOfName", String.class);
        getIdOfName.setAccessible(true);

        // Captures the id and name of each HRESULT line in the IDL.
        Matcher ids = Pattern.compile("\\[id\\((\\d+)\\).*HRESULT (\\w+)\\(").matcher(idl);
        int count = 0;
        for (; ids.find(); count++) {
            // Each name, looked up upper-cased, must return the same id that the IDL gave it.
            assertEquals(ids.group(2), Integer.valueOf(ids.group(1)), getIdOfName.invoke(proxy, ids.group(2).toUpperCase()));
        }
        // Five HRESULT declarations are expected in this IDL.
        assertEquals(5, count);
    }

    @Test
    public void writesTheSinkWrapperOfAListenerInterface() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes);
        analyze(TickListener.class, new Hashtable()).writeWrapper(out);
        out.flush();
        String source = bytes.toString();

        assertTrue(source.startsWith("package com.lantelio.java2com;"));
        // The class name keeps the "$" of the binary name, while the implements clause uses the
        // dotted nested name.
        assertTrue(source.contains("public class WrapperGeneratorTest$TickListener extends com.lantelio.jintegra.Dispatch"
            + " implements com.lantelio.java2com.WrapperGeneratorTest.TickListener"));
        assertTrue(source.contains("public WrapperGeneratorTest$TickListener(Object ref) throws java.io.IOException"));
        assertTrue(source.contains("public void ticked(java.util.EventObject p0)"));
        assertTrue(source.contains("invokeMethodByName(\"ticked\", new Object[] { p0 });"));
        assertTrue(source.contains("invokeMethodByName(\"stopped\", new Object[] { p0 });"));
    }
}

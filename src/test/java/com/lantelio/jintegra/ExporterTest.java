/*
 * Tests the Java-to-COM export path on an ObjectProxy over plain objects: dispatch-id lookup and
 * invoke on methods, properties and fields, and finding listener add and remove methods. It also
 * covers the vtable members of an exported enumeration, how a null boolean result is marshalled,
 * and the identity-keyed table of exports.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.*;

import org.junit.Test;

public class ExporterTest {
    /**
     * Gives one case of each member kind: a public field, a method with widened argument types, a
     * get/set property, and an add/remove listener pair.
     */
    public static class Account {
        public int level = 1;
        private String owner = "a";

        public int add(int a, short b) {
            return a + b;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public void addListener(Runnable r) {
        }

        public void removeListener(Runnable r) {
        }
    }

    // ProxyComObject, the exporter's subclass, cannot load here: its IPIDs are new Uuid() (blank template).
    private static ObjectProxy proxyFor(Object target) {
        return new ObjectProxy(target, null);
    }

    /**
     * Wraps each value in a named Variant, a0, a1 and so on, of the same type code.
     */
    private static Variant[] args(Object... values) {
        Variant[] result = new Variant[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = new Variant("a" + i, 12, values[i]);
        }
        return result;
    }

    @Test
    public void dispatchCallsReachTheJavaObjectByName() throws Exception {
        Account account = new Account();
        ObjectProxy proxy = proxyFor(account);
        // Names are looked up upper-cased and get positive ids. An unknown name returns -1.
        int add = proxy.getIdOfName("ADD");
        assertTrue(add > 0);
        assertEquals(-1, proxy.getIdOfName("MISSING"));
        // Flag 1 is a method call. Short 2 plus int 3 returns 5.
        assertEquals(new Integer(5), proxy.performIDispatchInvoke(add, 1, args(new Short((short) 2), new Integer(3))).getVARIANT());

        int owner = proxy.getIdOfName("OWNER");
        // Flag 4 is a property put, which returns null through setOwner. Flag 2 then gets "b" back
        // through getOwner.
        assertNull(proxy.performIDispatchInvoke(owner, 4, args("b")));
        assertEquals("b", proxy.performIDispatchInvoke(owner, 2, args()).getVARIANT());

        int level = proxy.getIdOfName("LEVEL");
        // A put on a public field assigns it directly, so account.level becomes 7.
        proxy.performIDispatchInvoke(level, 4, args(new Integer(7)));
        assertEquals(7, account.level);
    }

    public static class Sink implements Runnable {
        public void run() {
        }
    }

    @Test
    public void sinkMethodsAreFoundForTheSinkClassOfTheListener() {
        ObjectProxy proxy = proxyFor(new Account());
        // Given the listener type and Sink's methods, the proxy picks addListener, and
        // findRemoveMethod pairs it with removeListener.
        java.lang.reflect.Method add = proxy.findAddMethod(Runnable.class.getName(), proxy.enumerateMethods(Sink.class));
        assertEquals("addListener", add.getName());
        assertEquals("removeListener", proxy.findRemoveMethod(add).getName());
    }

    // As ObjectProxy.invokeMember resolves a vtable member on the interface's Java class
    private static void call(InterfaceDesc desc, int opnum, Object target, Object... args) throws Exception {
        // Resolves the member at the vtable slot against the interface's Java class and then
        // invokes it by reflection.
        MemberDesc member = desc.memberAt(opnum);
        member.resolve(desc.javaClass, false);
        ((java.lang.reflect.Method) member.member).invoke(target, args);
    }

    @Test
    public void anExportedEnumerationAnswersNextSkipResetAndClone() throws Exception {
        EnumerationWrapper wrapper = new EnumerationWrapper(new java.util.Vector<String>(java.util.Arrays.asList("a", "b", "c")).elements());
        InterfaceDesc desc = EnumerationWrapper.interfaceDesc(null);
        Object[] rgVar = new Object[1];
        int[] fetched = new int[1];
        // Slots 3 to 6 are Next, Skip, Reset and Clone. Next(2) returns "a" and "b" and sets
        // fetched to 2.
        call(desc, 3, wrapper, 2, rgVar, fetched);
        assertArrayEquals(new Object[] { "a", "b" }, (Object[]) rgVar[0]);
        assertEquals(2, fetched[0]);
        call(desc, 5, wrapper);
        // After Reset and Skip(1) the position is 1. The clone copies that position, so Next(5)
        // returns only "b" and "c" and the clone's Next(1) returns "b".
        call(desc, 4, wrapper, 1);
        Object[] clone = new Object[1];
        call(desc, 6, wrapper, (Object) clone);
        call(desc, 3, wrapper, 5, rgVar, fetched);
        assertArrayEquals(new Object[] { "b", "c" }, (Object[]) rgVar[0]);
        assertEquals(2, fetched[0]);
        call(desc, 3, clone[0], 1, rgVar, fetched);
        assertArrayEquals(new Object[] { "b" }, (Object[]) rgVar[0]);
    }

    @Test
    public void aNullBooleanResultIsWrittenAsFalse() throws Exception {
        // An out retval parameter of the boolean type, given a null value.
        Param retval = new Param("r", 11, Param.OUT | Param.RETVAL, 0, null, null);
        Marshaller marshaller = new Marshaller(new MemberDesc("m", new Class[0], new Param[] { retval }));
        marshaller.args = new Object[0];
        NDRWriter out = new NDRWriter(true, null);
        marshaller.writeArguments(out, null);
        // The null is written as two zero bytes, the false of a two-byte boolean.
        assertArrayEquals(new byte[2], out.toByteArray());
    }

    @Test
    public void exportsAreKeptPerObjectNotPerEqualValue() {
        // Entries are kept per object identity, so two equal strings make two entries, and
        // removing one leaves the other.
        JHashtable table = new JHashtable();
        String first = new String("x");
        String second = new String("x");
        table.put(first, "1");
        table.put(second, "2");
        assertEquals("1", table.get(first));
        assertEquals(2, table.size());
        table.remove(first);
        assertNull(table.get(first));
        assertEquals("2", table.get(second));
    }
}

/*
 * Checks Manager's static provider registry. A provider is found under its interface whichever
 * argument holds it, and the built-in Logger writes each line to the stream in effect when that
 * line was printed.
 */
package com.lantelio.spi;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ManagerTest {
    @Test
    public void findsTheProviderUnderEitherClassAndNullWithout() {
        Translate same = new Translate() {
            public String textOf(String key, String text) {
                return text;
            }
        };
        // The registry is static and shared, so this null holds only while nothing has registered
        // a Translate yet.
        assertNull(Manager.get(Translate.class, ManagerTest.class));
        Manager.register(Translate.class, same);
        // Lookup finds the provider with the interface as either argument, and with null as the
        // other.
        assertSame(same, Manager.get(ManagerTest.class, Translate.class));
        assertSame(same, Manager.get(Translate.class, null));
    }

    @Test
    public void theProgramsOwnLoggerWritesToTheLastStreamItIsGiven() {
        // The test registers no Logger, yet one is returned, the same under both argument orders.
        Logger logger = (Logger) Manager.get(ManagerTest.class, Logger.class);
        assertSame(logger, Manager.get(Logger.class, null));
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        ByteArrayOutputStream second = new ByteArrayOutputStream();
        logger.suggestOutput(new PrintStream(first));
        logger.println(2, "one");
        // After the switch, "one" stays only in first; the flush makes sure "two" has reached
        // second before it is read.
        logger.suggestOutput(new PrintStream(second));
        logger.println(2, "two");
        logger.flush();
        assertEquals("one", first.toString().trim());
        assertEquals("two", second.toString().trim());
    }
}

package com.lantelio.spi;

import static org.junit.Assert.*;

import org.junit.Test;

public class ManagerTest {
    @Test
    public void findsTheProviderUnderEitherClassAndNullWithout() {
        Translate same = new Translate() {
            public String textOf(String key, String text) {
                return text;
            }
        };
        assertNull(Manager.get(Translate.class, ManagerTest.class));
        Manager.register(Translate.class, same);
        assertSame(same, Manager.get(ManagerTest.class, Translate.class));
        assertSame(same, Manager.get(Translate.class, null));
    }
}

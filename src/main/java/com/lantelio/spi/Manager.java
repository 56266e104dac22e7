package com.lantelio.spi;

import java.util.Hashtable;

/**
 * Looks up the provider the program has for a service interface. The two
 * classes name the service and the party asking for it, in either order;
 * null is returned when no provider is registered for either of them.
 */
public class Manager {
    private static Hashtable providers = new Hashtable();

    public static synchronized void register(Class service, Object provider) {
        providers.put(service, provider);
    }

    public static synchronized Object get(Class first, Class second) {
        Object provider = first == null ? null : providers.get(first);
        return provider != null || second == null ? provider : providers.get(second);
    }
}

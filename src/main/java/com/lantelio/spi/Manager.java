package com.lantelio.spi;

import java.util.Hashtable;

/**
 * Looks up the provider the program has for a service interface. The two
 * classes name the service and the party asking for it, in either order;
 * a provider registered for either is returned, else the program's own
 * provider of the service, else null.
 */
public class Manager {
    private static Hashtable providers = new Hashtable();

    public static synchronized void register(Class service, Object provider) {
        providers.put(service, provider);
    }

    public static synchronized Object get(Class first, Class second) {
        Object provider = first == null ? null : providers.get(first);
        if (provider == null && second != null) provider = providers.get(second);
        if (provider == null) provider = create(first);
        if (provider == null) provider = create(second);
        return provider;
    }

    /**
     * Creates and registers the program's own provider of a service.
     */
    private static Object create(Class service) {
        Object provider = null;
        if (service == PropertySource.class) provider = new SystemPropertySource();
        else if (service == Logger.class) provider = new StreamLogger();
        else if (service == Executor.class) provider = new com.lantelio.jintegra.ExecutorImpl();
        else if (service == PDUManager.class) provider = new com.lantelio.jintegra.PDUManagerImpl();
        if (provider != null) register(service, provider);
        return provider;
    }
}

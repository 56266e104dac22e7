package com.lantelio.jintegra;

/**
 * This JVM as a COM server.
 */
final class Jvm {

    /** The object id the moniker of this JVM names for its activator. */
    static long activatorOid = 0L;

    /**
     * Exports the activator that GetJvmMoniker's moniker names, under its object id and IPID.
     * A Jvm owns it, so the collector leaves it alone, and it holds a reference while this JVM runs.
     */
    static void exportActivator() {
        Jvm jvm = new Jvm();
        ProxyComObject activator = new ProxyComObject(jvm, activatorOid, jvm);
        activator.addReference(1);
        activator.registerInterface(InterfaceRegistry.ACTIVATOR_IPID, InterfaceRegistry.IID_IDISPATCH);
        ObjectExporter.putExport(jvm, activator);
    }
}

/*
 * Brings up the transport once and keeps the local endpoint in static fields shared by every
 * instance. init obtains a PDU manager through Manager.get, initializes it with the mode, copies
 * its local host names and port, and registers a ConnectionManager as connection handler. It then
 * builds one binding per host and starts the SPI bootstrap and activator export. From then on the
 * manager calls newConnection for each accepted peer, which wraps that peer in a PduConnection
 * bound to the recorded hosts and port.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.ConnectionHandler;
import com.lantelio.spi.Manager;
import com.lantelio.spi.PDUFeedable;
import com.lantelio.spi.PDUManager;

import java.io.OutputStream;
import java.net.InetAddress;

class ConnectionManager implements ConnectionHandler {

    // host and port bindings built from the local hosts
    private static String[] stringBindings;
    // local host names and port
    private static String[] localHosts;
    private static int localPort;

    public static void setLocalHosts(String[] localHosts) {
        ConnectionManager.localHosts = localHosts;
    }

    public static void setLocalPort(int localPort) {
        ConnectionManager.localPort = localPort;
    }

    public static String[] getLocalHosts() {
        return localHosts;
    }

    public static int getLocalPort() {
        return localPort;
    }

    public static String[] getStringBindings() {
        return stringBindings;
    }

    /**
     * Creates the connection for a newly accepted remote peer.
     */
    public PDUFeedable newConnection(OutputStream out, InetAddress remoteIpAddr, int remotePort) {

        // Reads the static host list and port at call time, so init must have completed first;
        // before that they are null and 0.
        return new PduConnection(out, localHosts, localPort, remoteIpAddr, remotePort);
    }
    /* flag indicating whether init(..) has been invoked */
    static boolean initialized = false;
    /** Classes handed to Manager.get, loaded on first use. */
    static Class managerClass;
    static Class spiClass;

    /**
     * Synchronized on the class, and the flag is set before any work, so concurrent or repeated
     * calls return at once and the setup runs at most once.
     */
    static synchronized void init(int modeSetting) {
        if (initialized) {
            return;
        }
        initialized = true;

        // get the PDU manager
        PDUManager pduManager = (PDUManager) Manager.get(
                managerClass == null ? (managerClass = loadClass(decodeText(""))) : managerClass,
                spiClass == null ? (spiClass = loadClass(decodeText(""))) : spiClass);

        // Without a PDU manager nothing else can be set up, so initialization stops here with a
        // RuntimeException.
        if (pduManager == null) {
            throw new RuntimeException(ErrorMessages.NO_SPI_DES);
        }

        pduManager.init(modeSetting);

        localHosts = pduManager.getLocalHostNames();
        localPort = pduManager.getLocalPort();

        // Registration comes after the local host names and port are stored, so a connection
        // handed to newConnection already sees them.
        pduManager.registerConnectionHandler(new ConnectionManager());

        // stringBindings keeps the same index as localHosts, one entry per host, each combining
        // that host with the single shared port.
        stringBindings = new String[localHosts.length];
        for (int i = 0; i < localHosts.length; i++) {
            stringBindings[i] = localHosts[i] + "" + localPort + "";
        }
        SpiBootstrap.initialize();
        Jvm.exportActivator();
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError so that the lazy loads
     * inside init need no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    /**
     * Each character is XORed with a key that cycles through five values by index mod 5.
     */
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        int size = chars.length;
        for (int i = 0; i < size; i++) {
            chars[i] ^= i % 5 == 0 ? 3
                    : (i % 5 == 1 ? 82
                            : (i % 5 == 2 ? 83
                                    : (i % 5 == 3 ? 77 : 126)));
        }
        return new String(chars);
    }
}

package com.lantelio.jintegra;

import java.net.InetAddress;

/** Told of each connection the runtime accepts and closes; may refuse a new one. */
public interface ConnectionListener {
    boolean newConnection(InetAddress address, String domain, String user, boolean authenticated);

    void connectionClosed(InetAddress address);
}

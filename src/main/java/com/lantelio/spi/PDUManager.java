/*
 * Carries PDUs between hosts: it listens on a port, hands accepted connections to the registered
 * handler, and opens outgoing connections with a timeout.
 */
package com.lantelio.spi;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The transport that carries PDUs over connections.
 */
public interface PDUManager {
    void init(int port);

    String[] getLocalHostNames();

    int getLocalPort();

    void registerConnectionHandler(ConnectionHandler connectionHandler);

    OutputStream openConnection(String host, int port, int timeout, int soTimeout, PDUFeedable feedable) throws IOException;
}

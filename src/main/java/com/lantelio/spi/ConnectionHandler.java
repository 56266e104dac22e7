package com.lantelio.spi;

import java.io.OutputStream;
import java.net.InetAddress;

/**
 * Is handed each connection that the transport accepts.
 */
public interface ConnectionHandler {
    PDUFeedable newConnection(OutputStream out, InetAddress remoteIpAddr, int remotePort);
}

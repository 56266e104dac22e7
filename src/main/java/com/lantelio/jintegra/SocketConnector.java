/*
 * Opens a client TCP socket to the given host and port, applies the read timeout and the shared
 * no-delay setting, and starts a daemon thread with a PDUManagerImpl that reads the socket for the
 * given feedable. run returns the socket's output stream, which the caller uses for sending.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.PDUFeedable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.PrivilegedExceptionAction;

class SocketConnector implements PrivilegedExceptionAction
{
	private final String host;
	private final int port;
	private final int timeout;
	private final int localPort;
	private final PDUFeedable feedable;
	private final PDUManagerImpl originator;
	
	SocketConnector (PDUManagerImpl originator, final int localPort, String host,int port,int timeout,PDUFeedable feedable) {
		this.originator = originator;
		this.localPort = localPort;
		this.host = host;
		this.port = port;
		this.timeout = timeout;
		this.feedable = feedable;
	}
	//------------------------------------------------------------------------//
	public Object run() throws IOException
	{
		// A localPort of -1 lets the system choose the local port; any other value binds to the
		// local host address and that port.
		Socket socket = (localPort == -1) ? new Socket(host,port) : new Socket(host,port,InetAddress.getLocalHost(),localPort);
		socket.setSoTimeout(timeout);
		socket.setTcpNoDelay(PDUManagerImpl.getTcpNoDelay());
		// With the option set, the reader thread joins the main thread group; a SecurityException
		// falls back to the default group.
		if (ConfigReader.hasMainThreadGroupOption())
		{
			try
			{
				Thread thread = new Thread (ExecutorThread.getMainThreadGroup(), new PDUManagerImpl(feedable, socket, null),decodeString(""));
				// As a daemon, the reader thread does not keep the JVM running.
				thread.setDaemon(true);
				thread.start();
				return socket.getOutputStream();
			}
			catch (SecurityException e)
			{
				Thread thread = new Thread (new PDUManagerImpl(feedable, socket, null),decodeString(""));
				thread.setDaemon(true);
				thread.start();
				return socket.getOutputStream();
			}
		}
		else
		{
			Thread thread = new Thread (new PDUManagerImpl(feedable, socket, null),decodeString(""));
			thread.setDaemon(true);
			thread.start();
			return socket.getOutputStream();
		}
	}
	
	/**
	 * XORs each character with one of five fixed values chosen by its index modulo 5.
	 */
	private static String decodeString(String string) {
		char[] chars = string.toCharArray();
		for (int i = 0, max = chars.length; i < max; ++i) {
			chars[i] ^= (i % 5) == 0 ? (char) 22 : (i%5) == 1 ? (char) 90 : (i%5) == 2 ? (char) 7 : (i%5) == 3 ? (char) 75 : (char) 50;
		}
		return new String(chars);
	}
}

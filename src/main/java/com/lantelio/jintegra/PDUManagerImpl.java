/*
 * Runs a TCP listener that accepts connections and gives each one a reader thread, which splits
 * the incoming bytes into length-prefixed PDUs and passes each to the PDUFeedable that the
 * registered ConnectionHandler returned for that socket. Listener startup happens at most once per
 * process and is guarded by the static started flag and a license check. Instances play three
 * roles: manager facade, listener holding a ServerSocket, or connection holding a socket and
 * feedable, and run() picks its role by which fields are set. The listener waits on the class
 * monitor for a handler, so init and registerConnectionHandler can come in either order.
 */
package com.lantelio.jintegra;

import com.dorrotor.license.Container;
import com.dorrotor.license.LicenseException;
import com.lantelio.spi.ConnectionHandler;
import com.lantelio.spi.PDUFeedable;
import com.lantelio.spi.PDUManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.AccessController;
import java.security.PrivilegedActionException;

public class PDUManagerImpl implements PDUManager, RpcConstantsReader, Runnable
{
    private ServerSocket serverSocket;
    private PDUFeedable pduFeedable;
    private Socket socket;

    /**
     * Shared start port, which the bind loop increments past ports in use, so after startup it
     * holds the bound port that getLocalPort reports.
     */
    private static int localPort = ConfigReader.getPortOrRandom(-1);
    /**
     * Stays 0 until startListener reads the configured value, and is applied to every accepted
     * socket.
     */
    private static int soTimeout = 0;
    private static boolean tcpNoDelay = ConfigReader.isTcpNoDelay();
    private static ConnectionHandler connectionHandler;
    private static int counter = 0;
    /**
     * Initial read buffer size for a connection; a longer fragment replaces the buffer with a
     * larger one.
     */
    private static final int bufferSize = 5840;
    private static String localHostNames[];

    /**
     * Set by registerClass and lets startListener pass its license check without the container
     * value.
     */
    private static boolean licensed = false;
    private static boolean started = false;

    public PDUManagerImpl()
    {
    }

    //server
    private PDUManagerImpl(ServerSocket serverSocket)
    {
        this.serverSocket = serverSocket;
    }

    //connection
    private PDUManagerImpl(PDUFeedable pduFeedable, Socket socket)
    {
        this.pduFeedable = pduFeedable;
        this.socket = socket;
    }

    /**
     * Rejects a class whose name lacks the required prefix; otherwise marks the process licensed
     * and registers the class with both registries.
     */
    protected synchronized static void registerClass(Class clazz)
    {
        if(!clazz.getName().startsWith(decrypt("")))
            throw new LicenseException(decrypt(""));
        licensed = true;
        LicensedClasses.registerClass(clazz);
        NativeObjectProxy.registerClass(clazz);
    }

    public void registerConnectionHandler(ConnectionHandler connectionHandler)
    {
        synchronized(PDUManagerImpl.class)
        {
            // Set under the class monitor, and notifyAll wakes a listener thread blocked in run()
            // waiting for a handler.
            this.connectionHandler = connectionHandler;
            PDUManagerImpl.class.notifyAll();
        }
        startListener();
    }

    synchronized static void startListener()
    {
        if(started)
            return;

        // Passes if the container holds the value or registerClass has run; the throw leaves
        // started false, so a later call can try again.
        if(Container.getValue(decrypt("")) == null)
            if(!licensed)
                throw new LicenseException(decrypt(""));
        started = true;

        // bind to a specific address only when a host name was configured
        boolean IP = false;
        try
        {
            String hostName = ConfigReader.getBindHostName();
            if(hostName != null)
                localHostNames = (new String[] {
                    hostName
                });

            soTimeout = ConfigReader.getSoTimeout();
            // With no configured host, every address of the local host name is collected and the
            // socket binds on all interfaces; if the lookup throws, localHostNames stays null and
            // IP false.
            if(localHostNames == null)
            {
                InetAddress ianames[] = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());

                localHostNames = new String[ianames.length];
                for(int i = 0; i < ianames.length; i++)
                    localHostNames[i] = ianames[i].getHostAddress();
            }
            else
                IP = true;
        }
        catch(Throwable exception)
        {
            Log.logError(ErrorMessages.translate(ErrorMessages.CANNOT_GET_LOCAL_HOST_ADDRESSES, exception));
        }
        // initListenerSocket
        ServerSocket serversocket = null;
        // Tries ports upward from localPort: if 9000 is in use, 9001 is tried next, and so on
        // until one binds or 65536 is reached.
        do
        {
            if (localPort >= 65536)
                break; // no free port left

            try
            {
                if(IP)
                    serversocket = new ServerSocket(localPort, 50, InetAddress.getByName(localHostNames[0]));
                else
                    serversocket = new ServerSocket(localPort);
                break;
            }
            catch(IOException ioexception)
            {
                // port in use, try the next one
                localPort++;
            }
            catch(SecurityException _ex)
            {
                Log.logError(ErrorMessages.translate(ErrorMessages.SECURITY_EXCEPTION_WHILE_TRYING_TO_LISTEN_ON_A_PORT,
                        decrypt(""), ""));
                break;
            }
        } while(true);

        if(serversocket == null)
        {
            // started stays true, so later calls return early and binding is not retried.
            Log.logError(ErrorMessages.translate(ErrorMessages.UNABLE_TO_RECEIVE_CALLS, decrypt(""), ""));
            return;
        }

        // Threads are daemons so they do not keep the JVM alive; if the main thread group is not
        // permitted, the default group is used.
        if (ConfigReader.useMainThreadGroup()) {
            try {
                // run in the main thread group where permitted
                Thread thr = new Thread(ExecutorThread.getMainThreadGroup(),
                                        new PDUManagerImpl(serversocket), decrypt(""));
                thr.setDaemon(true);
                thr.start();
            } catch (SecurityException ex) {
                Thread thr = new Thread(new PDUManagerImpl(serversocket), decrypt(""));
                thr.setDaemon(true);
                thr.start();
            }
        } else {
            Thread thr = new Thread(new PDUManagerImpl(serversocket), decrypt(""));
            thr.setDaemon(true);
            thr.start();
        }
    }

    public String[] getLocalHostNames()
    {
        return localHostNames;
    }

    public int getLocalPort()
    {
        return localPort;
    }

    /**
     * Accepts connections on the server socket, or reads PDUs from a single connection.
     */
    public void run()
    {
        // h supplies the size of the fixed prefix read first, from which the fragment length is
        // parsed.
        IRpcCommonHeader h = (IRpcCommonHeader)InternalInstanciator.getObj(this);

        try
        {
            if(serverSocket != null) // server thread
            {
                // init may start the listener before its handler is registered
                synchronized(PDUManagerImpl.class)
                {
                    // Waiting in a loop covers wakeups before a handler is set and lets init run
                    // before registerConnectionHandler.
                    while(connectionHandler == null)
                        PDUManagerImpl.class.wait();
                }
                do
                {
                    if(serverSocket == null)
                        break;
                    // An IOException from accept ends the listener thread; the catch below sees
                    // null socket and feedable fields for this instance and does nothing else.
                    Socket socket = serverSocket.accept();

                    socket.setSoTimeout(soTimeout);
                    socket.setTcpNoDelay(tcpNoDelay);

                    // The handler gets the output side and peer address, while the new thread
                    // reads the input side.
                    PDUFeedable feedable = connectionHandler.newConnection(socket.getOutputStream(), socket.getInetAddress(), socket.getPort());
                    if (ConfigReader.useMainThreadGroup()) {
                        try {
                            // run in the main thread group where permitted
                            Thread caller = new Thread(ExecutorThread.getMainThreadGroup(), new PDUManagerImpl(feedable, socket), decrypt(""));
                            caller.setDaemon(true);
                            caller.start();
                        } catch (SecurityException ex) {
                            Thread caller = new Thread(new PDUManagerImpl(feedable, socket), decrypt(""));
                            caller.setDaemon(true);
                            caller.start();
                        }
                    } else {
                        Thread caller = new Thread(new PDUManagerImpl(feedable, socket), decrypt(""));
                        caller.setDaemon(true);
                        caller.start();
                    }
                } while(true);
                return;
            }

            if(pduFeedable != null && socket != null)
            {
                InputStream is = socket.getInputStream();
                DataInputStream dis = new DataInputStream(is);
                byte buff[] = new byte[bufferSize];
                // Each pass reads the prefix, decodes the fragment length with the byte order the
                // header declares, validates it, reads the rest and hands over one PDU.
                do
                {
                    dis.readFully(buff, 0, h.getValue(21));

                    int len = RpcHeader.readFragLength(buff, RpcHeader.isLittleEndian(buff));

                    // the fragment length is an unsigned 16-bit field that includes the common header
                    if(len < h.getValue(21) || len > 0xffff)
                        throw new IOException("Invalid fragment length: " + len);

                    // For len 8000 the 5840-byte buffer is replaced by an 8000-byte one and the
                    // prefix copied over; the buffer never shrinks and serves later PDUs.
                    if(len > buff.length)
                    {
                        byte tmp[] = buff;
                        buff = new byte[len];
                        System.arraycopy(tmp, 0, buff, 0, h.getValue(21));
                    }
                    dis.readFully(buff, h.getValue(21), len - h.getValue(21));
                    // ByteArrayInputStream wraps buff without copying, and the next pass
                    // overwrites buff, so the PDU must be read before newPDU returns.
                    pduFeedable.newPDU(new ByteArrayInputStream(buff, 0, len));
                } while(true);
            }
        }
        catch(IOException ioexception)
        {
            // Reached on end of stream, read timeout or a bad length; the socket is closed and the
            // feedable told once that the connection ended.
            try
            {
                if(socket != null)
                    socket.close();
            }
            catch(Throwable t) { }
            if(pduFeedable != null)
                pduFeedable.connectionClosed();
        }
        catch(InterruptedException interrupted) { }
    }

    /**
     * -1 keeps the current start port; once the listener has started, a new port has no effect.
     */
    public void init(int port)
    {
        if(port != -1)
            localPort = port;
        startListener();
    }

    public OutputStream openConnection(String host, int port, int timeout, int soTimeout, PDUFeedable feedable)
    throws BindException, IOException
    {
        try
        {
            // The connection is made by SocketConnector inside doPrivileged; checked exceptions
            // come out wrapped and are rethrown as IOException.
            return (OutputStream)AccessController.doPrivileged(new SocketConnector(this, -1, host, port, soTimeout, feedable));
        }
        catch(PrivilegedActionException privilegedactionexception)
        {
            throw (IOException)privilegedactionexception.getException();
        }
    }

    static boolean getTcpNoDelay()
    {
        return tcpNoDelay;
    }

    /**
     * Delegates to the connection constructor, so the instance runs as a reader for the given
     * socket.
     */
    PDUManagerImpl(PDUFeedable feedable, Socket socket, SocketConnector _param)
    {
        this(feedable, socket);
    }

    // xor each character with a repeating five-value key
    private static String decrypt(String s)
    {
        char chars[] = s.toCharArray();
        int length = chars.length;
        for(int i = 0; i < length; i++)
        {
            char c = chars[i];
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char)(c ^ key);
        }
        return new String(chars);
    }
}

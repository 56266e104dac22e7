/*
 * Exposes the container interface over late-bound IDispatch: each method packs its arguments into
 * an Object array and calls the COM member with the same name through the private call helper. A
 * container returned by newContainer is wrapped in a new proxy, so calls on it take the same
 * route. A name the server does not know surfaces as an AutomationException.
 */
package com.lantelio.ocxhost;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Dispatch;

import java.io.IOException;

/**
 * Calls a container through IDispatch, by the names of IContainer's members.
 */
public class IContainerProxy extends Dispatch implements IContainer {

    public IContainerProxy(String clsid, String serverName, AuthInfo authInfo) throws IOException {
        super(clsid, serverName, authInfo);
    }

    public IContainerProxy(Object object) throws IOException {
        super(object);
    }

    public Object create(String CLSIDorPROGID) throws IOException, AutomationException {
        return call("create", new Object[] { CLSIDorPROGID });
    }

    public void setVisible(boolean bVisible) throws IOException, AutomationException {
        call("setVisible", new Object[] { Boolean.valueOf(bVisible) });
    }

    public void move(int xPos, int yPos, int xSize, int ySize) throws IOException, AutomationException {
        // The ints are boxed in declaration order, because the server reads the position, width
        // and height by position and not by name.
        call("move", new Object[] { new Integer(xPos), new Integer(yPos), new Integer(xSize), new Integer(ySize) });
    }

    public IContainer newContainer() throws IOException, AutomationException {
        Object container = call("newContainer", new Object[0]);
        // A null result is passed back as null instead of being wrapped.
        return container == null ? null : new IContainerProxy(container);
    }

    /**
     * invokeMethodByName signals an unknown name with NoSuchMethodException. The helper rethrows
     * it as an AutomationException with the fixed code shown, so callers only deal with the
     * interface's declared exceptions.
     */
    private Object call(String name, Object[] parameters) throws IOException {
        try {
            return invokeMethodByName(name, parameters);
        }
        catch (NoSuchMethodException e) {
            throw new AutomationException(0x80020003L, name, e.toString());
        }
    }
}

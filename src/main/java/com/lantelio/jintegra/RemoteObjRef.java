package com.lantelio.jintegra;

/**
 * Implemented by the wrapper classes of COM objects: hands out the proxy they call through.
 */
public interface RemoteObjRef {

    Dispatch getJintegraDispatch();
}

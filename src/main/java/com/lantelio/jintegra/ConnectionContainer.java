package com.lantelio.jintegra;

import java.io.IOException;

/**
 * The connections of one connection point, exported as an IEnumConnections.
 */
final class ConnectionContainer {
    DispatchTable table;

    ConnectionContainer(DispatchTable table) {
        this.table = table;
    }

    int enumerateRefs(Object key, long[] cookies, StdObjRef[] refs)
            throws IOException {
        return table.enumerateRefs(key, cookies, refs);
    }

    void removeEntry(Object key) {
        table.removeEnumerator(key);
    }
}

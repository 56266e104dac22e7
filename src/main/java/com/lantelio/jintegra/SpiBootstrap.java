package com.lantelio.jintegra;

import java.security.AccessController;

/**
 * Starts the runtime's services: runs {@link SpiStartupAction} with the
 * runtime's own permissions, once.
 */
class SpiBootstrap {
    private static boolean initialized = false;

    static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        AccessController.doPrivileged(new SpiStartupAction());
    }
}

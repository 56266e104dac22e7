package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;

/** The domain, user and password a client authenticates with; also holds the caller of the current thread. */
public final class AuthInfo {
    private static final ThreadLocal callerCredentials = new ThreadLocal();

    final String domain;
    final String user;
    final String password;

    public AuthInfo(String domain, String user, String password) {
        this.domain = domain;
        this.user = user;
        this.password = password;
    }

    static String getLocalName() {
        return System.getProperty("user.name");
    }

    static void setCallerCredentials(CallerCredentials credentials) {
        callerCredentials.set(credentials);
    }

    /** Returns who called the exported object whose method the current thread runs, or null. */
    public static CallerCredentials getCallerCredentials() {
        return (CallerCredentials) callerCredentials.get();
    }
}

package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;

/** The domain and user a caller named in its NTLM trailer, and whether they were verified. */
final class CallerCredentialsImpl implements CallerCredentials {
    private final String domain;
    private final String user;
    private final boolean authenticated;

    CallerCredentialsImpl(String domain, String user, boolean authenticated) {
        this.domain = domain;
        this.user = user;
        this.authenticated = authenticated;
    }

    public String getCallerDomain() {
        return domain;
    }

    public String getCallerUser() {
        return user;
    }

    public boolean isCallerAuthenticated() {
        return authenticated;
    }
}

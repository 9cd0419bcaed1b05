package com.tencent.tls.service;

/**
 * Stand-in for the Tencent TLS sign-in service, which is not available here: it only remembers
 * the last identifier that logged in to the IM stand-in.
 */
public class TLSService {

    private static final TLSService INSTANCE = new TLSService();

    private volatile String lastUserIdentifier;

    public static TLSService getInstance() {
        return INSTANCE;
    }

    public String getLastUserIdentifier() {
        return lastUserIdentifier;
    }

    public void setLastUserIdentifier(String identifier) {
        lastUserIdentifier = identifier;
    }
}

package com.microsoft.aad.adal;

/**
 * Stand-in for ADAL's process-wide settings. The stand-in signs in with its own prompt (no broker) and
 * keeps its token cache in the app's private preferences (no key of its own), so both settings are
 * accepted and have nothing to change.
 */
public enum AuthenticationSettings {
    INSTANCE;

    public void setSecretKey(byte[] key) {
    }

    public void setUseBroker(boolean useBroker) {
    }
}

package com.microsoft.rightsmanagement.policies;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the RMS SDK's store of what it keeps between acquisitions: here the rights services the
 * user consented to contact. clear() forgets them, so the next acquisition asks again.
 */
public final class PersistentDataStore {

    private static final PersistentDataStore INSTANCE = new PersistentDataStore();

    private final Set<String> consentedServices = new HashSet<String>();

    private PersistentDataStore() {
    }

    public static PersistentDataStore getInstance() {
        return INSTANCE;
    }

    /** The stand-in keeps its data in memory, so there is nothing to open. */
    public void init(Context context) {
    }

    public synchronized void clear() {
        consentedServices.clear();
    }

    /** The stand-in keeps its data in memory, so there is nothing to close. */
    public void shutDown() {
    }

    public synchronized boolean hasConsent(String serviceUrl) {
        return consentedServices.contains(serviceUrl);
    }

    public synchronized void addConsent(String serviceUrl) {
        consentedServices.add(serviceUrl);
    }
}

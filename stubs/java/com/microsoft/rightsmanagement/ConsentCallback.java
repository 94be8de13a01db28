package com.microsoft.rightsmanagement;

/**
 * Stand-in for the RMS SDK's request for the user's consent before it first contacts a rights service.
 * Called on the main thread; the answer is remembered until PersistentDataStore.clear().
 */
public interface ConsentCallback {

    void onConsentRequired(String serviceUrl, ConsentCompletionCallback completion);
}

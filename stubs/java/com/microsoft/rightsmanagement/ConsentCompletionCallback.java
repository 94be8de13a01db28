package com.microsoft.rightsmanagement;

/**
 * Stand-in for the RMS SDK's answer to a consent request.
 */
public interface ConsentCompletionCallback {

    void onConsent(boolean accepted);
}

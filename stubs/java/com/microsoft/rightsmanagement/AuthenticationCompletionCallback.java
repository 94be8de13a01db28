package com.microsoft.rightsmanagement;

/**
 * Stand-in for the RMS SDK's answer to a token request: the access token, or a cancel.
 */
public interface AuthenticationCompletionCallback {

    void onSuccess(String accessToken);

    void onCancel();
}

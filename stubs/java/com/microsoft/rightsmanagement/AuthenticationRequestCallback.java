package com.microsoft.rightsmanagement;

import java.util.Map;

/**
 * Stand-in for the RMS SDK's request for an OAuth access token, which the app answers (for example
 * through ADAL). The SDK calls getToken on the main thread with the keys RESOURCE (the licensing
 * service's URL) and USER_ID (the user id given to the acquisition, may be null).
 */
public interface AuthenticationRequestCallback {

    String RESOURCE = "resource";
    String USER_ID = "userId";

    void getToken(Map<String, String> parameters, AuthenticationCompletionCallback completion);
}

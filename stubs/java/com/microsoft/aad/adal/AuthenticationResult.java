package com.microsoft.aad.adal;

import java.util.Date;

/**
 * Stand-in for ADAL's sign-in result: the access token, its expiry and the signed-in user.
 */
public class AuthenticationResult {

    public enum AuthenticationStatus {
        Succeeded
    }

    private final String accessToken;
    private final Date expiresOn;
    private final UserInfo userInfo;

    AuthenticationResult(String accessToken, Date expiresOn, String user) {
        this.accessToken = accessToken;
        this.expiresOn = expiresOn;
        this.userInfo = new UserInfo(user);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Date getExpiresOn() {
        return expiresOn;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public AuthenticationStatus getStatus() {
        return AuthenticationStatus.Succeeded;
    }
}

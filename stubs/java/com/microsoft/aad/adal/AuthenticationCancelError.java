package com.microsoft.aad.adal;

/**
 * Stand-in for ADAL's error for a sign-in the user cancelled.
 */
public class AuthenticationCancelError extends AuthenticationException {

    public AuthenticationCancelError() {
        super("The user cancelled the sign-in");
    }
}

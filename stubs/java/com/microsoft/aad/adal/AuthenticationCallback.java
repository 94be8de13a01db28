package com.microsoft.aad.adal;

/**
 * Stand-in for ADAL's sign-in callback: a sign-in ends in onSuccess with its result, or in onError
 * (AuthenticationCancelError when the user cancels).
 */
public interface AuthenticationCallback<T> {

    void onSuccess(T result);

    void onError(Exception exc);
}

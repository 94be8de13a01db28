/*
 * Mutable holder that lets tryAcquireToken hand the new attempt time back to authenticate
 * alongside its boolean result.
 */
package com.ralrafen.android.rightswatch.ews;

public final class PromptTimer {
    final OAuthHandler owner;
    public long lastAttempt;

    public PromptTimer(OAuthHandler owner, long lastAttempt) {
        this.owner = owner;
        this.lastAttempt = lastAttempt;
    }
}

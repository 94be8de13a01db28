/*
 * Checked exception carrying a detail message and a retryable flag that starts false.
 */
package com.ralrafen.android.rightswatch;

final class RightsException extends Exception {

    boolean isRetryable = false;

    public RightsException(String detail) {
        super(detail);
    }
}

/*
 * Package-private checked exception carrying only a message; code outside this package cannot name
 * it.
 */
package com.ralrafen.android.rightswatch.ews;

final class ConnectionException
        extends Exception {
    public ConnectionException(String msg) {
        super(msg);
    }
}

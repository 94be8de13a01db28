/*
 * Public final class that holds no state and has only an empty constructor.
 */
package com.ralrafen.android.rightswatch.lib;

public final class EmptyPlaceholder {
    public EmptyPlaceholder() {
    }
}

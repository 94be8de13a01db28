/*
 * Enumerates three value kinds: VTNone, VTString and VTBoolean.
 */
package com.ralrafen.android.rightswatch;

public enum ValueType {
    VTNone, VTString, VTBoolean
}

/*
 * Supplies empty inner-text handling for ksoap2 objects.
 */
package com.ralrafen.android.rightswatch.lib.soap;

import org.ksoap2.serialization.KvmSerializable;

public abstract class SoapBaseObject implements KvmSerializable {
    @Override
    public void setInnerText(String s) {
    }

    @Override
    public String getInnerText() {
        return null;
    }
}

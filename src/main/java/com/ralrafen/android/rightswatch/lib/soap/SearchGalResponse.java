/*
 * Receives a SearchGALResult as a StringList through one ksoap2 property that ignores the index.
 */
package com.ralrafen.android.rightswatch.lib.soap;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public final class SearchGalResponse extends SoapBaseObject implements SearchResponse {

    public StringList result;

    @Override
    public final int getPropertyCount() {
        return 1;
    }

    @Override
    public final Object getProperty(int i) {
        return result;
    }


    /**
     * The element name must match the reply for ksoap2 to fill this property.
     */
    @Override
    public final void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        propertyInfo.type = StringList.class;
        propertyInfo.name = "SearchGALResult";

    }


    @Override
    public final void setProperty(int i, Object o) {
        // Casts the parsed object, so the mapping must produce a StringList.
        result = (StringList) o;
    }

}

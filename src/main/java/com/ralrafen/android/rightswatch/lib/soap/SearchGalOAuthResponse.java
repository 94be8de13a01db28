/*
 * Receives a SearchGALOAuthResult as a SearchResultList through one ksoap2 property that ignores
 * the index.
 */
package com.ralrafen.android.rightswatch.lib.soap;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public final class SearchGalOAuthResponse extends SoapBaseObject implements SearchResponse {

    public SearchResultList result;

    @Override
    public final int getPropertyCount() {
        return 1;
    }

    @Override
    public final Object getProperty(int i) {
        return result;
    }


    /**
     * The element name must match the reply, or ksoap2 cannot assign the result to this property.
     */
    @Override
    public final void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        propertyInfo.type = SearchResultList.class;
        propertyInfo.name = "SearchGALOAuthResult";
    }


    @Override
    public final void setProperty(int i, Object o) {
        // Casts the parsed object, so the envelope must map the element to SearchResultList.
        result = (SearchResultList) o;
    }

}

/*
 * Carries the single ForwardEmailResult string of a forward-email reply; every index reads or
 * writes that one field.
 */
package com.ralrafen.android.rightswatch.lib.soap;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

/**
 * <p/>
 * {@code <xs:complexType name="SForwardEmail">}<br/>
 * {@code     <xs:sequence>}<br/>
 * {@code         <xs:element minOccurs="0" name="ForwardEmailResult" nillable="true" type="xs:string"/>}<br/>
 * {@code     </xs:sequence>}<br/>
 * {@code </xs:complexType>}
 */
public final class ForwardEmailResponse extends SoapBaseObject {
    public String forwardEmailResult;

    @Override
    public final int getPropertyCount() {
        // With a count of 1, the index passed to the other methods is ignored.
        return 1;
    }

    @Override
    public final Object getProperty(int i) {
        return forwardEmailResult;
    }

    /**
     * Names the only child element so ksoap2 can match the reply element to this field.
     */
    @Override
    public final void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        propertyInfo.type = new String().getClass();
        propertyInfo.name = "ForwardEmailResult";
    }

    @Override
    public final void setProperty(int i, Object o) {
        // Casts to String, so a non-string value throws ClassCastException.
        forwardEmailResult = (String) o;
    }
}

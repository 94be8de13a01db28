/*
 * Holds one SAttachment record (file name, MIME type and contents, all as strings) and exposes it
 * to ksoap2 through the indexed KvmSerializable protocol. The serializer reads getPropertyCount,
 * then calls getPropertyInfo and getProperty or setProperty with the same index from 0 to 2. The
 * switch order in the three methods is what ties each field to its wire element name, so they must
 * stay in step.
 */
package com.ralrafen.android.rightswatch.lib.soap;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

/**
 * <p/>
 * {@code <xs:complexType name="SAttachment">}<br/>
 * {@code 	<xs:sequence>}<br/>
 * {@code 		<xs:element minOccurs="0" name="strFileName" nillable="true" type="xs:string"/>}<br/>
 * {@code 		<xs:element minOccurs="0" name="strMimeType" nillable="true" type="xs:string"/>}<br/>
 * {@code 		<xs:element minOccurs="0" name="strContents" nillable="true" type="xs:string"/>}<br/>
 * {@code 	</xs:sequence>}<br/>
 * {@code </xs:complexType>}<br/>
 */
public final class Attachment extends SoapBaseObject {

    public String fileName;
    public String mimeType;
    public String contents;

    @Override
    public final int getPropertyCount() {
        // Must equal the number of cases handled below; indexes 0 to 2 are the only ones with a
        // name and a value.
        return 3;
    }

    @Override
    public final Object getProperty(int i) {
        switch (i) {
            case 0:
                return this.fileName;
            case 1:
                return this.mimeType;
            case 2:
                return this.contents;
        }
        // An index outside 0 to 2 yields null rather than an error.
        return null;
    }

    /**
     * An index outside 0 to 2 leaves propertyInfo untouched.
     */
    @Override
    public final void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = String.class;
                propertyInfo.name = "strFileName";
                break;
            case 1:
                propertyInfo.type = String.class;
                propertyInfo.name = "strMimeType";
                break;
            case 2:
                propertyInfo.type = String.class;
                propertyInfo.name = "strContents";
                break;
        }
    }

    /**
     * Each value is cast to String, so a non-string object throws ClassCastException; other
     * indexes are ignored.
     */
    @Override
    public final void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                this.fileName = (String) o;
                break;
            case 1:
                this.mimeType = (String) o;
                break;
            case 2:
                this.contents = (String) o;
                break;
        }
    }
}

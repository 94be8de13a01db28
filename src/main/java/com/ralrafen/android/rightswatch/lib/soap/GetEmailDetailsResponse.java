/*
 * Carries the GetEmailDetailsResult element of a reply as an EmailDetails. The single property
 * reads and writes that object whatever index is passed.
 */
package com.ralrafen.android.rightswatch.lib.soap;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

/**
 * <p/>
          * <p/>
          * {@code <xs:complexType name="SGetEmailDetails">}<br/>
          * {@code 	<xs:sequence>}<br/>
          * {@code 			<xs:element minOccurs="0" name="GetEmailDetailsResult" nillable="true" type="tns:SEmailDetails"/>}<br/>
          * {@code 	</xs:sequence>}<br/>
          * {@code </xs:complexType >}<br/>
          */
         public final class GetEmailDetailsResponse extends SoapBaseObject {
         	public EmailDetails details;

        @Override
        public final int getPropertyCount() {
            // One property, so the index in the methods below is not checked.
            return 1;
        }

        @Override
        public final Object getProperty(int i) {
       	return details;
        }

        /**
         * Typing the result as EmailDetails makes the serializer read the nested element into that
         * class through its own indexed methods.
         */
        @Override
        public final void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
   		propertyInfo.type = new EmailDetails().getClass();
   		propertyInfo.name = "GetEmailDetailsResult";
   	}

        @Override
        public final void setProperty(int i, Object o) {
       	// Casts the parsed object, so the envelope must map the nested element to EmailDetails, or
       	// the cast throws.
       	details = (EmailDetails) o;
        }
        }

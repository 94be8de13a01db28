/*
 * Carries the single ReplyEmailResult string of a reply-email response. The one property reads and
 * writes that string whatever index is passed.
 */
package com.ralrafen.android.rightswatch.lib.soap;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

/**
 * <p/>
          * <p/>
          * {@code <xs:complexType name="SReplyEmail">}<br/>
          * {@code 	<xs:sequence>}<br/>
          * {@code 			<xs:element minOccurs="0" name="ReplyEmailResult" nillable="true" type="xs:string"/>}<br/>
          * {@code 	</xs:sequence>}<br/>
          * {@code </xs:complexType >}<br/>
          */
         public final class ReplyEmailResponse extends SoapBaseObject {

         	public String replyEmailResult;

        @Override
        public final int getPropertyCount() {
            // One property, so the index in the methods below is not checked.
            return 1;
        }

        @Override
        public final Object getProperty(int i) {
       	return replyEmailResult;
        }


        /**
         * Names the only child element so ksoap2 can match the reply element to this field.
         */
        @Override
        public final void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
       	propertyInfo.type = new String().getClass();
       	propertyInfo.name = "ReplyEmailResult";
        }


        @Override
        public final void setProperty(int i, Object o) {
       	// Casts to String, so a non-string value throws ClassCastException.
       	replyEmailResult = (String)o;
        }
        }

/*
 * Wraps one SEmailDetails reply: an EmailMessage, its RightsList and an error string. It is
 * exchanged with ksoap2 through indexes 0 to 2. It also converts the message to and from the
 * pipe-separated text that EmailMessage.parseFromString reads. isValid combines the error check
 * with the message's own check.
 */
package com.ralrafen.android.rightswatch.lib.soap;

import java.util.Hashtable;

import jcifs.util.Base64;

import org.ksoap2.serialization.PropertyInfo;

/**
 * <p/>
 * {@code <xs:complexType name="SEmailDetails">}<br/>
 * {@code 	<xs:sequence>}<br/>
 * {@code 		<xs:element minOccurs="0" name="emEmail" nillable="true" type="tns:SEmailMsg"/>}<br/>
 * {@code 		<xs:element minOccurs="0" name="rlRightsList" nillable="true" type="tns:SRights"/>}<br/>
 * {@code 		<xs:element minOccurs="0" name="strError" nillable="true" type="xs:string"/>}<br/>
 * {@code 	</xs:sequence>}<br/>
 * {@code </xs:complexType>}<br/>
 */
public final class EmailDetails extends SoapBaseObject {

    public EmailMessage email;
    public RightsList rights;
    public String error;

    /**
     * The details are valid only when the error is null or empty, both parts are present and the
     * message passes EmailMessage.isValid. Rights fields are not inspected.
     */
    public final boolean isValid() {
        boolean isValid = false;

        isValid = (error == null || error.isEmpty())
                && email != null && rights != null
                && email.isValid();

        return isValid;
    }

    /**
     * @return a string encoded representation (from | to | cc | bcc | subject | header | markId | body)
     */
    public final String toEncodedString() {
        // A null email throws NullPointerException. Null fields are written as the text "null".
        // Because bcc is always written, the result always has the 8-field form that the parser
        // accepts.
        final EmailMessage current = this.email;
        final String recreatedString = current.from + "|"
                + current.to + "|"
                + current.cc + "|"
                + current.bcc + "|"
                + current.subject + "|"
                + current.header + "|"
                + Base64.encode(String.valueOf(current.markId).getBytes()) + "|"
                + current.body;
        return recreatedString;
    }

    /**
     * Replaces email and rights with fresh objects and clears error before parsing, so no state
     * from an earlier reply survives. The result is the message parser's status.
     */
    public final boolean parseFromString(final String m_Email) {
        // build the email struct
        email = new EmailMessage();
        rights = new RightsList();
        error = null;
        rights = new RightsList();
        return email.parseFromString(m_Email);
    }


    @Override
    public final Object getProperty(int i) {
        switch (i) {
            case 0:
                return email;
            case 1:
                return rights;
            case 2:
                return error;
            default:
                return null;
        }
    }

    @Override
    public final int getPropertyCount() {
        // email, rights, error
        return 3;
    }

    @Override
    public final void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = EmailMessage.class;
                propertyInfo.name = "emEmail";
                break;
            case 1:
                propertyInfo.type = RightsList.class;
                propertyInfo.name = "rlRightsList";
                break;
            case 2:
                propertyInfo.type = String.class;
                propertyInfo.name = "strError";
                break;
        }
    }

    @Override
    public final void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                email = (EmailMessage) o;
                break;
            case 1:
                rights = (RightsList) o;
                break;
            case 2:
                error = (String) o;
                break;
        }
    }
}

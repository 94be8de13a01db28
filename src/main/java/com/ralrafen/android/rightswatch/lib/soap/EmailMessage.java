/*
 * Models one SEmailMsg. Its ten fields are exposed to ksoap2 by index 0 to 9, and the same class
 * also parses the pipe-separated line that EmailDetails.toEncodedString produces. That line puts
 * cc before bcc and carries the mark id in Base64, while the SOAP index order puts bcc before cc.
 * isValid is the common check used after a parse.
 */
package com.ralrafen.android.rightswatch.lib.soap;

import java.io.Serializable;
import java.util.Hashtable;

import jcifs.util.Base64;

import org.ksoap2.serialization.PropertyInfo;

/**
 * <p/>
 * {@code <xs:complexType name="SEmailMsg">}<br/>
 * {@code 	<xs:sequence>}<br/>
 * {@code 		<xs:element minOccurs="0" name="strFrom" nillable="true" type="xs:string"/>}<br/>
 * {@code 		<xs:element minOccurs="0" name="strTo" nillable="true" type="xs:string"/>}<br/>
 * {@code 		<xs:element minOccurs="0" name="strBcc" nillable="true" type="xs:string"/>}<br/>
 * {@code 		<xs:element minOccurs="0" name="strCc" nillable="true" type="xs:string"/>}<br/>
 * {@code 		<xs:element minOccurs="0" name="strSubject" nillable="true" type="xs:string"/>}<br/>
 * {@code 		<xs:element minOccurs="0" name="strBody" nillable="true" type="xs:string"/>}<br/>
 * {@code 		<xs:element minOccurs="0" name="strBodyHtml" nillable="true" type="xs:string"/>}<br/>
 * {@code 		<xs:element minOccurs="0" name="saAttachList" nillable="true" type="tns:ArrayOfSAttachment"/>}<br/>
 * {@code 		<xs:element minOccurs="0" name="strHeader" nillable="true" type="xs:string"/>}<br/>
 * {@code 		<xs:element minOccurs="0" name="iMarkId" type="xs:int"/>}<br/>
 * {@code 	</xs:sequence>}<br/>
 * {@code </xs:complexType >}<br/>
 *
 * <code>
 * from | to | cc | bcc | subject | header | markid | body
 * </code>
 */
public class EmailMessage extends SoapBaseObject implements Serializable {

    private static final long serialVersionUID = -8928610014681055537L;

    /**
     * Field delimiter of the encoded line; it is escaped for the regex, giving the pattern \| so
     * it matches a literal pipe.
     */
    private final char separator = '|';

    public String from;
    public String to;
    public String bcc;
    public String cc;
    public String subject;
    public String body;
    public String bodyHtml;
    public AttachmentArray attachments;
    public String header;
    /**
     * Held as an int. It is decoded from Base64 text when parsing and from any object's toString
     * when set by index.
     */
    public int markId;

    /**
     * Requires a non-empty sender and non-null to, cc, subject and body. Bcc, header, HTML body
     * and attachments may be null.
     */
    public final boolean isValid() {
        boolean isValid = false;

        isValid = from != null && !from.isEmpty()
                && to != null
                && cc != null
                && subject != null
                && body != null;

        return isValid;
    }

    /**
     * Returns false, leaving the fields other than bcc and bodyHtml unchanged, unless the line has
     * exactly 7 or 8 fields and the sender is not the text "null". A null argument throws
     * NullPointerException.
     */
    public final boolean parseFromString(String m_Message) {
        boolean status = false;
        String[] values;

        // Cleared first because the 7-field form carries no bcc and neither form carries an HTML
        // body, so stale values would otherwise remain.
        bcc = null;
        bodyHtml = null;

        // from | to | cc | bcc | subject | header | markid | body
        values = m_Message.split(String.format("\\%c", separator), -1);

        // The split uses limit -1, which keeps trailing empty fields: "a|b|c|d|e|f|g|" gives 8
        // entries with an empty body. A body containing a pipe adds fields, so the count matches
        // neither form.
        if (values[0].compareToIgnoreCase("null") != 0) {
            // Seven fields means the bcc column is absent, and every later field shifts down by
            // one.
            if (values.length == 7) {
                // no copy to bcc
                from = values[0];
                to = values[1];
                cc = values[2];
                subject = values[3];
                header = values[4];
                try {
                    // Base64 text is decoded to decimal and parsed: "NDI=" gives "42" and then 42.
                    // Any failure sets 0 and the parse still continues.
                    markId = Integer.parseInt(new String(Base64.decode(values[5])));
                } catch (Exception e) {
                    markId = 0;
                    e.printStackTrace();
                }
                body = values[6];
                // The status depends on isValid, so an empty sender fails even after all fields
                // are filled.
                status = isValid();
            } else if (values.length == 8) {
                from = values[0];
                to = values[1];
                cc = values[2];
                bcc = values[3];
                subject = values[4];
                header = values[5];
                try {
                    markId = Integer.parseInt(new String(Base64.decode(values[6])));
                } catch (Exception e) {
                    markId = 0;
                    e.printStackTrace();
                }
                body = values[7];
                status = isValid();
            }
        }
        return status;
    }

    /**
     * Index order follows the SEmailMsg sequence, not the pipe order: bcc is index 2 and cc is
     * index 3.
     */
    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return from;
            case 1:
                return to;
            case 2:
                return bcc;
            case 3:
                return cc;
            case 4:
                return subject;
            case 5:
                return body;
            case 6:
                return bodyHtml;
            case 7:
                return attachments;
            case 8:
                return header;
            case 9:
                // The int is returned boxed as an Integer.
                return markId;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must match the ten cases in each indexed method.
        return 10;
    }

    /**
     * Index 7 is typed AttachmentArray so that the attachment list is read with its own mapping;
     * index 9 is typed as a primitive int.
     */
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = String.class;
                propertyInfo.name = "strFrom";
                break;
            case 1:
                propertyInfo.type = String.class;
                propertyInfo.name = "strTo";
                break;
            case 2:
                propertyInfo.type = String.class;
                propertyInfo.name = "strBcc";
                break;
            case 3:
                propertyInfo.type = String.class;
                propertyInfo.name = "strCc";
                break;
            case 4:
                propertyInfo.type = String.class;
                propertyInfo.name = "strSubject";
                break;
            case 5:
                propertyInfo.type = String.class;
                propertyInfo.name = "strBody";
                break;
            case 6:
                propertyInfo.type = String.class;
                propertyInfo.name = "strBodyHtml";
                break;
            case 7:
                propertyInfo.type = AttachmentArray.class;
                propertyInfo.name = "saAttachList";
                break;
            case 8:
                propertyInfo.type = String.class;
                propertyInfo.name = "strHeader";
                break;
            case 9:
                propertyInfo.type = int.class;
                propertyInfo.name = "iMarkId";
                break;
        }
    }

    /**
     * Indexes 0 to 8 are plain casts. An index outside 0 to 9 is ignored.
     */
    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                from = (String) o;
                break;
            case 1:
                to = (String) o;
                break;
            case 2:
                bcc = (String) o;
                break;
            case 3:
                cc = (String) o;
                break;
            case 4:
                subject = (String) o;
                break;
            case 5:
                body = (String) o;
                break;
            case 6:
                bodyHtml = (String) o;
                break;
            case 7:
                attachments = (AttachmentArray) o;
                break;
            case 8:
                header = (String) o;
                break;
            case 9:
                // Parses whatever arrives through toString, so a null value throws
                // NullPointerException and non-numeric text throws NumberFormatException.
                markId = Integer.parseInt(o.toString());
                break;
        }
    }
}

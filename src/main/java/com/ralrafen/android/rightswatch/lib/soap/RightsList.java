/*
 * Models one SRights record: an owner, a mark name and id, and twelve permission values, all kept
 * as the server's strings. ksoap2 reads and fills it through indexes 0 to 13. The count and the
 * three switch methods must list the same indexes in the same order, because index position alone
 * links a field to its wire element. EmailDetails holds one of these next to its message.
 */
package com.ralrafen.android.rightswatch.lib.soap;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

/**
 * <p/>
 * {@code <xs:complexType name="SRights">}<br/>
 * {@code 		<xs:sequence>}<br/>
 * {@code 			<xs:element minOccurs="0" name="strOwner" nillable="true" type="xs:string"/>}<br/>
 * {@code 			<xs:element minOccurs="0" name="strMarkName" nillable="true" type="xs:string"/>}<br/>
 * {@code 			<xs:element minOccurs="0" name="strMarkId" nillable="true" type="xs:string"/>}<br/>
 * {@code 			<xs:element minOccurs="0" name="strFullControl" nillable="true" type="xs:string"/>}<br/>
 * {@code 			<xs:element minOccurs="0" name="strView" nillable="true" type="xs:string"/>}<br/>
 * {@code 			<xs:element minOccurs="0" name="strViewRights" nillable="true" type="xs:string"/>}<br/>
 * {@code 			<xs:element minOccurs="0" name="strSave" nillable="true" type="xs:string"/>}<br/>
 * {@code 			<xs:element minOccurs="0" name="strExport" nillable="true" type="xs:string"/>}<br/>
 * {@code 			<xs:element minOccurs="0" name="strPrint" nillable="true" type="xs:string"/>}<br/>
 * {@code 			<xs:element minOccurs="0" name="strExtract" nillable="true" type="xs:string"/>}<br/>
 * {@code 			<xs:element minOccurs="0" name="strEdit" nillable="true" type="xs:string"/>}<br/>
 * {@code 			<xs:element minOccurs="0" name="strMacros" nillable="true" type="xs:string"/>}<br/>
 * {@code 			<xs:element minOccurs="0" name="strReply" nillable="true" type="xs:string"/>}<br/>
 * {@code 			<xs:element minOccurs="0" name="strForward" nillable="true" type="xs:string"/>}<br/>
 * {@code 		</xs:sequence>}<br/>
 * {@code 	</xs:complexType>}<br/>
 */
public class RightsList extends SoapBaseObject {

    private final char separator = '|';

    /**
     * Every right below is stored as unparsed text. No conversion to a boolean or number happens
     * in this class, so callers must interpret the values themselves.
     */
    public String owner;
    public String markName;
    /**
     * Text here, whereas EmailMessage keeps its mark id as an int, so comparing the two needs a
     * conversion.
     */
    public String markId;
    public String fullControl;
    public String view;
    public String viewRights;
    public String save;
    public String export;
    public String print;
    public String extract;
    public String edit;
    public String macros;
    public String reply;
    public String forward;

    /**
     * Index order matches the SRights sequence: owner, mark name, mark id, full control, view,
     * view rights, save, export, print, extract, edit, macros, reply, forward.
     */
    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return owner;
            case 1:
                return markName;
            case 2:
                return markId;
            case 3:
                return fullControl;
            case 4:
                return view;
            case 5:
                return viewRights;
            case 6:
                return save;
            case 7:
                return export;
            case 8:
                return print;
            case 9:
                return extract;
            case 10:
                return edit;
            case 11:
                return macros;
            case 12:
                return reply;
            case 13:
                return forward;
            default:
                // An index outside 0 to 13 yields null rather than an error.
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Equals the number of fields exposed. Raising it without adding cases would give null
        // values and untouched property info for the new indexes.
        return 14;
    }

    /**
     * Every index is typed String, so the serializer never converts a right to another type.
     */
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = String.class;
                propertyInfo.name = "strOwner";
                break;
            case 1:
                propertyInfo.type = String.class;
                propertyInfo.name = "strMarkName";
                break;
            case 2:
                propertyInfo.type = String.class;
                propertyInfo.name = "strMarkId";
                break;
            case 3:
                propertyInfo.type = String.class;
                propertyInfo.name = "strFullControl";
                break;
            case 4:
                propertyInfo.type = String.class;
                propertyInfo.name = "strView";
                break;
            case 5:
                propertyInfo.type = String.class;
                propertyInfo.name = "strViewRights";
                break;
            case 6:
                propertyInfo.type = String.class;
                propertyInfo.name = "strSave";
                break;
            case 7:
                propertyInfo.type = String.class;
                propertyInfo.name = "strExport";
                break;
            case 8:
                propertyInfo.type = String.class;
                propertyInfo.name = "strPrint";
                break;
            case 9:
                propertyInfo.type = String.class;
                propertyInfo.name = "strExtract";
                break;
            case 10:
                propertyInfo.type = String.class;
                propertyInfo.name = "strEdit";
                break;
            case 11:
                propertyInfo.type = String.class;
                propertyInfo.name = "strMacros";
                break;
            case 12:
                propertyInfo.type = String.class;
                propertyInfo.name = "strReply";
                break;
            case 13:
                propertyInfo.type = String.class;
                propertyInfo.name = "strForward";
                // An index outside 0 to 13 leaves propertyInfo unchanged.
                break;
        }
    }

    /**
     * Indexes must agree with getPropertyInfo, or a value would land in the wrong field under the
     * right name.
     */
    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                // Every case casts to String, so a non-string value throws ClassCastException.
                owner = (String) o;
                break;
            case 1:
                markName = (String) o;
                break;
            case 2:
                markId = (String) o;
                break;
            case 3:
                fullControl = (String) o;
                break;
            case 4:
                view = (String) o;
                break;
            case 5:
                viewRights = (String) o;
                break;
            case 6:
                save = (String) o;
                break;
            case 7:
                export = (String) o;
                break;
            case 8:
                print = (String) o;
                break;
            case 9:
                extract = (String) o;
                break;
            case 10:
                edit = (String) o;
                break;
            case 11:
                macros = (String) o;
                break;
            case 12:
                reply = (String) o;
                break;
            case 13:
                forward = (String) o;
                // An index outside 0 to 13 is ignored and the value is dropped.
                break;
        }
    }
}

/*
 * Stand-in for ksoap2-android 3.4 (org.ksoap2.serialization.SoapObject). Written from the
 * project's callers: a named element with ordered, named properties. Requests are built from it;
 * elements of an answer that no mapping claims are read into it (children as SoapObject or
 * SoapPrimitive).
 */
package org.ksoap2.serialization;

import java.util.Hashtable;
import java.util.Vector;

public class SoapObject implements KvmSerializable {

    protected String namespace;
    protected String name;
    /** PropertyInfo entries, in order. */
    protected Vector properties = new Vector();
    private String innerText;

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    /** Adds a property whose type is the value's class. */
    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
        info.setValue(value);
        return addProperty(info);
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.addElement(info);
        return this;
    }

    @Override
    public Object getProperty(int index) {
        return ((PropertyInfo) properties.elementAt(index)).getValue();
    }

    /** The value of the first property called name; throws when there is none. */
    public Object getProperty(String name) {
        PropertyInfo info = find(name);
        if (info == null) {
            throw new RuntimeException("illegal property: " + name);
        }
        return info.getValue();
    }

    /** The value of the property called name, or a NullSoapObject when there is none. */
    public Object getPropertySafely(String name) {
        PropertyInfo info = find(name);
        return info == null ? new NullSoapObject() : info.getValue();
    }

    /** The text of the property called name ("" for an element without text); throws when there is none. */
    public String getPrimitivePropertyAsString(String name) {
        return asText(getProperty(name));
    }

    /** Like getPrimitivePropertyAsString, but "" when there is no such property. */
    public String getPrimitivePropertySafelyAsString(String name) {
        PropertyInfo info = find(name);
        return info == null ? "" : asText(info.getValue());
    }

    public boolean hasProperty(String name) {
        return find(name) != null;
    }

    @Override
    public int getPropertyCount() {
        return properties.size();
    }

    @Override
    public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
        getPropertyInfo(index, info);
    }

    public void getPropertyInfo(int index, PropertyInfo info) {
        PropertyInfo own = (PropertyInfo) properties.elementAt(index);
        info.name = own.name;
        info.namespace = own.namespace;
        info.type = own.type;
        info.multiRef = own.multiRef;
        info.setValue(own.getValue());
    }

    @Override
    public void setProperty(int index, Object value) {
        ((PropertyInfo) properties.elementAt(index)).setValue(value);
    }

    @Override
    public String getInnerText() {
        return innerText;
    }

    @Override
    public void setInnerText(String innerText) {
        this.innerText = innerText;
    }

    private PropertyInfo find(String name) {
        for (int i = 0; i < properties.size(); i++) {
            PropertyInfo info = (PropertyInfo) properties.elementAt(i);
            if (name.equals(info.name)) {
                return info;
            }
        }
        return null;
    }

    private static String asText(Object value) {
        if (value == null || value instanceof SoapObject) {
            return "";
        }
        return value.toString();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (int i = 0; i < properties.size(); i++) {
            PropertyInfo info = (PropertyInfo) properties.elementAt(i);
            text.append(info.name).append('=').append(info.getValue()).append("; ");
        }
        return text.append('}').toString();
    }
}

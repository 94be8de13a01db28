/*
 * Stand-in for ksoap2-android 3.4 (org.ksoap2.serialization.PropertyInfo). Written from the
 * project's callers: the name, namespace, type and value of one property of a SOAP object.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    public static final Class OBJECT_CLASS = Object.class;
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;

    public String name;
    public String namespace;
    /** A Class; OBJECT_CLASS when the type is not known. */
    public Object type = OBJECT_CLASS;
    public boolean multiRef;

    protected Object value;

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}

/*
 * Stand-in for ksoap2-android 3.4 (org.ksoap2.serialization.SoapPrimitive). Written from the
 * project's callers: an element of an answer that holds only text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    protected String namespace;
    protected String name;
    protected Object value;

    public SoapPrimitive(String namespace, String name, Object value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? null : value.toString();
    }
}

/*
 * Stand-in for ksoap2-android 3.4 (org.ksoap2.serialization.AttributeInfo). Written from the
 * project's callers: one XML attribute that an AttributeContainer describes.
 */
package org.ksoap2.serialization;

public class AttributeInfo extends PropertyInfo {

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }
}

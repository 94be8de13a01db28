/*
 * Stand-in for ksoap2-android 3.4 (org.ksoap2.serialization.KvmSerializable). Written from the
 * project's callers: an object that the envelope writes and reads through indexed properties.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {

    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    /** Fills info with the name, namespace and type of the property at index. */
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

    /** Text content of the element besides its child elements, or null. */
    String getInnerText();

    void setInnerText(String innerText);
}

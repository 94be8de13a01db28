/*
 * Stand-in for ksoap2-android 3.4 (org.ksoap2.serialization.AttributeContainer). Written from the
 * project's callers: an object that carries XML attributes, written before its properties.
 */
package org.ksoap2.serialization;

public interface AttributeContainer {

    int getAttributeCount();

    /** Fills info with the namespace, name and value of the attribute at index. */
    void getAttributeInfo(int index, AttributeInfo info);
}

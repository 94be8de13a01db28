/*
 * Lets a Vector subclass act as a ksoap2 array. Each parsed child element is appended, and the
 * whole vector is reported as a single property. Subclasses name the element class.
 * registerMapping must run before parsing so the envelope can build the elements.
 */
package com.ralrafen.android.rightswatch.lib.soap;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public abstract class SoapVectorBase extends Vector implements KvmSerializable {
    /**
     * Instantiates the element class only to confirm it is KvmSerializable, so the class needs a
     * public no-argument constructor. Any exception is printed and swallowed, and in that case no
     * mapping is added.
     */
    final void registerMapping(SoapSerializationEnvelope envelope, String namespace) {
        Class klass = getElementClass();
        try {
            Object instance = klass.newInstance();
            if (instance instanceof KvmSerializable) {
                envelope.addMapping(namespace, "", klass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Every index gets the same name and type, because all children share one element type.
        propertyInfo.name = getElementName();
        propertyInfo.type = getElementClass();

    }

    @Override
    public Object getProperty(int i) {
        // Returns the vector itself rather than one element, matching the single property count.
        return this;
    }

    @Override
    public int getPropertyCount() {
        // One property, the vector itself: every child element arrives under that one name.
        return 1;
    }

    @Override
    public void setProperty(int i, Object o) {
        // Appends whatever arrives, regardless of index, so the list keeps the order of the
        // elements in the reply.
        addElement(o);
    }

    @Override
    public void setInnerText(String s) {

    }

    @Override
    public String getInnerText() {
        return null;
    }

    protected String getElementName() {
        return "item";
    }

    protected abstract Class getElementClass();
}

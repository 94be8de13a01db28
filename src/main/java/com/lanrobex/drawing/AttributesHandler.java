/*
 * Serves as a dynamic-proxy handler around a SAX Attributes object: calls on the proxy are
 * forwarded by reflection to the attributes given to setAttributes, which must be called before
 * the proxy is used.
 */
package com.lanrobex.drawing;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.xml.sax.Attributes;

public final class AttributesHandler implements InvocationHandler {
    private Attributes attributes;

    public final void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // getValue(qName) is answered through getValue(uri, localName) with an empty namespace
        if (method.getName().equals("getValue") && args.length == 1 && String.class.isInstance(args[0])) {
            Method namespacedGetValue = Attributes.class.getDeclaredMethod("getValue", new Class[]{String.class, String.class});
            if (namespacedGetValue != null) {
                // The qualified name is looked up as a local name in no namespace.
                return namespacedGetValue.invoke(this.attributes, "", args[0]);
            }
        }
        // Other calls go to the same method on the stored attributes.
        return method.invoke(this.attributes, args);
    }
}

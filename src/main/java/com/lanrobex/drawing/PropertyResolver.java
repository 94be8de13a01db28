/*
 * Base for typed property readers bound to a PropertyNode; resolveProperty checks the node's own
 * set and then each ancestor's, so a value set on a parent is inherited.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public abstract class PropertyResolver {

    public PropertyNode node;

    public PropertyResolver(PropertyNode node) {
        this.node = node;
    }

    protected final Serializable resolveProperty(PropertyDef key) {
        PropertyNode cursor = node;
        Serializable value;
        // The node must be non-null, since the loop reads it once before any test, and each owner
        // must be a PropertySet or the cast fails.
        do {
            value = ((PropertySet) cursor.getOwner()).get(key);
            if (value == null) {
                cursor = cursor.getParent();
            }
        } while (value == null && cursor != null);

        if (value == null) {
            value = key.getDefault();
        }

        return value;
    }
}

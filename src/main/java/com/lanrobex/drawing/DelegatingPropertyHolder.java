package com.lanrobex.drawing;

/**
 * Property holder that returns the same store passed to its constructor; subclasses narrow the
 * accepted store type.
 */
public class DelegatingPropertyHolder implements PropertyHolder {
    protected PropertyStore properties;

    public DelegatingPropertyHolder(PropertyStore properties){
        this.properties = properties;
    }

    @Override
    public final PropertyStore getProperties() {
        return properties;
    }
}

package com.lanrobex.drawing;

/**
 * Property holder restricted to a DefaultPropertyStore; all behaviour is inherited.
 */
public final class DefaultPropertyHolder extends DelegatingPropertyHolder {
    public DefaultPropertyHolder(DefaultPropertyStore properties){
        super(properties);
    }
}

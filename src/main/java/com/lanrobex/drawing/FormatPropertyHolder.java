package com.lanrobex.drawing;

/**
 * Property holder restricted to a FormatPropertyStore; all behaviour is inherited.
 */
public final class FormatPropertyHolder extends DelegatingPropertyHolder {
    public FormatPropertyHolder(FormatPropertyStore properties){
        super(properties);
    }
}

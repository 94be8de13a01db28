package com.lanrobex.drawing;

/**
 * Named data reference whose only constructor takes a property holder.
 */
public final class LinkedReference extends DataReference {
    public LinkedReference(ChartOwner owner, String name, DelegatingPropertyHolder properties){
        super(owner, name, properties);
    }
}

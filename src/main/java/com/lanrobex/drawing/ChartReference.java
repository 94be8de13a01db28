/*
 * Named reference held by a chart owner; the two-argument form has no property holder, so
 * getProperties throws.
 */
package com.lanrobex.drawing;

public final class ChartReference extends DataReference {
    public ChartReference(ChartOwner owner, String name, DelegatingPropertyHolder properties){
        super(owner, name, properties);
    }
    
    public ChartReference(ChartOwner owner, String name){
        super(owner, name);
    }
}

package com.lanrobex.drawing;

/**
 * Base class for named references to chart data. It stores the owner, the name and an optional
 * property holder, and forwards getProperties to that holder.
 */
public abstract class DataReference implements ChartElement {
    protected String name;
    protected ChartOwner owner;
    protected DelegatingPropertyHolder propertyHolder;
    
    public DataReference(ChartOwner owner, String name){
        this(owner, name, null);
    }

    public DataReference(ChartOwner owner, String name, DelegatingPropertyHolder propertyHolder) {
        this.owner = owner;
        this.name = name;
        this.propertyHolder = propertyHolder;
    }

    @Override
    public final PropertyStore getProperties() {
        // References built without a holder have no properties, so the call throws
        // UnsupportedOperationException instead of returning null.
        if(propertyHolder == null){
            throw new UnsupportedOperationException();
        }
        return propertyHolder.getProperties();
    }
}

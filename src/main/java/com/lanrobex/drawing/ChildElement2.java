package com.lanrobex.drawing;

public final class ChildElement2 extends ChildSpec
{
public ChildElement2(String tag, ElementDefinition element) {
        super(-1000, tag, element);
    }
    
    public ChildElement2(String tag, ElementDefinition element, boolean required) {
        super(-1000, tag, element, required);
    }

}

/*
 * A ChildSpec whose namespace index is fixed at -1000, so callers pass only the tag, the element
 * and, optionally, required.
 */
package com.lanrobex.drawing;

public final class DrawingmlChildElement extends ChildSpec
{
public DrawingmlChildElement(String tag, ElementDefinition element) {
        super(-1000, tag, element);
    }
    
    public DrawingmlChildElement(String tag, ElementDefinition element, boolean required) {
        super(-1000, tag, element, required);
    }

}

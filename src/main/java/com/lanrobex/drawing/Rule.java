/*
 * Keeps children in order and holds single references to the latest Heading, ValPropertyNode, and
 * StyleIdValue tagged default2 or format; a repeat overwrites its field but remains in children.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Rule extends ElementNode
{
    public Rule() {
        this.children = new LinkedList();
    }
    
    public Heading heading;
    public StyleIdValue defaultFormat;
    public ValPropertyNode property;
    public StyleIdValue format;
    private List children;
    
    public final void addChild(final ElementNode element) {
        this.children.add(element);
        if (Heading.class.isInstance(element)) {
            this.heading = (Heading)element;
        }
        else if (StyleIdValue.class.isInstance(element)) {
            // StyleIdValue is split by tagName, e.g. default2 fills defaultFormat; any other tag
            // leaves the element only in children.
            final StyleIdValue styleValue = (StyleIdValue)element;
            if (styleValue.tagName.equals("default2")) {
                this.defaultFormat = styleValue;
            }
            else if (styleValue.tagName.equals("format")) {
                this.format = styleValue;
            }
        }
        else if (ValPropertyNode.class.isInstance(element)) {
            this.property = (ValPropertyNode)element;
        }
    }
}

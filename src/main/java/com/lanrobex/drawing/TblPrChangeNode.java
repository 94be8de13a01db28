/*
 * Holds the style's name, based-on and next-style strings, and keeps the most recently added
 * TableStyleProperties child as properties; other children stay only in the private list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class TblPrChangeNode extends ElementNode {
    public String basedOn;
    public String nextStyle;
    public String styleName;
    public TableStyleProperties properties;
    private List children = new LinkedList();

    public TblPrChangeNode() {
    }

    public final void addChild(ElementNode child) {
        this.children.add(child);
        if(TableStyleProperties.class.isInstance(child)) {
            this.properties = (TableStyleProperties)child;
        }

    }
}

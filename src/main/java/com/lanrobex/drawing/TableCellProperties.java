/*
 * Carries cell-level strings for vertical alignment, text direction and width, and keeps at most
 * one NestedTableRowProperties child, the most recently added; any other child is stored only in
 * the private list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class TableCellProperties extends ElementNode {
    public String verticalAlign;
    public NestedTableRowProperties rowProperties;
    public String textDirection;
    public String width;
    private List children = new LinkedList();

    public TableCellProperties() {
    }

    public final void addChild(ElementNode child) {
        this.children.add(child);
        if(NestedTableRowProperties.class.isInstance(child)) {
            this.rowProperties = (NestedTableRowProperties)child;
        }

    }
}

/*
 * Maps TableMeasure children to six margin fields by tag name: top, start, left, bottom, end and
 * right. Each add first appends to the private children list, then overwrites the matching field,
 * so the last margin with a given tag wins; children of other types or tags are only listed.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class TableCellMargins extends ElementNode {
    public TableMeasure start;
    public TableMeasure right;
    public TableMeasure bottom;
    public TableMeasure end;
    public TableMeasure left;
    public TableMeasure top;
    private List children = new LinkedList();

    public TableCellMargins() {
    }

    public final void addChild(ElementNode child) {
        this.children.add(child);
        if(TableMeasure.class.isInstance(child)) {
            TableMeasure margin = (TableMeasure)child;
            // A null tagName throws NullPointerException here.
            if(margin.tagName.equals("top")) {
                this.top = margin;
            } else if(margin.tagName.equals("start")) {
                this.start = margin;
            } else if(margin.tagName.equals("left")) {
                this.left = margin;
            } else if(margin.tagName.equals("bottom")) {
                this.bottom = margin;
            } else if(margin.tagName.equals("end")) {
                this.end = margin;
            } else if(margin.tagName.equals("right")) {
                this.right = margin;
            }
        }

    }
}

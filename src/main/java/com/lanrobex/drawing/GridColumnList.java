/*
 * Keeps every added child in a private list in order and mirrors the GridColumn ones into the
 * public gridColumns list; other child types are stored but not indexed.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GridColumnList extends ElementNode {
    public List gridColumns = new ArrayList();
    private List children = new LinkedList();

    public GridColumnList() {
    }

    public final void addChild(ElementNode child) {
        this.children.add(child);
        if(GridColumn.class.isInstance(child)) {
            this.gridColumns.add((GridColumn)child);
        }

    }
}

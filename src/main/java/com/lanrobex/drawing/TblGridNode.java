/*
 * Indexes grid children: every GridColumn is appended to gridColumns in arrival order, while a
 * GridSpec is held singly, the latest replacing any earlier one. All children also go to a private
 * list.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TblGridNode extends ElementNode {
    public List gridColumns = new ArrayList();
    public GridSpec gridSpec;
    private List children = new LinkedList();

    public TblGridNode() {
    }

    public final void addChild(ElementNode child) {
        this.children.add(child);
        if(GridColumn.class.isInstance(child)) {
            this.gridColumns.add((GridColumn)child);
        } else if(GridSpec.class.isInstance(child)) {
            this.gridSpec = (GridSpec)child;
        }

    }
}

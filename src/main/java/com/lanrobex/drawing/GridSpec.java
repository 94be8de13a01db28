/*
 * Pairs a BigInteger width with at most one GridColumnList; addChild stores every child in order
 * and lets a later GridColumnList replace an earlier one in columnList.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

public class GridSpec extends ElementNode {
    public GridColumnList columnList;
    public BigInteger width;
    private List children = new LinkedList();

    public GridSpec() {
    }

    public final void addChild(ElementNode child) {
        this.children.add(child);
        if(GridColumnList.class.isInstance(child)) {
            this.columnList = (GridColumnList)child;
        }

    }
}

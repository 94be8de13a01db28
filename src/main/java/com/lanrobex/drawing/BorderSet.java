/*
 * Appends every added child to a private list in arrival order, and also copies each BorderEntry
 * child into the public borders list so callers can read borders without filtering.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BorderSet extends ElementNode {
    public List borders = new ArrayList();
    private List children = new LinkedList();

    public BorderSet() {
    }

    public final void addChild(ElementNode child) {
        this.children.add(child);
        if(BorderEntry.class.isInstance(child)) {
            this.borders.add((BorderEntry)child);
        }

    }
}

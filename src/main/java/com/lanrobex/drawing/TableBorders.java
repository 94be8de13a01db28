/*
 * Collects up to eight border children, one per edge tag. Each BorderNode is matched on tagName
 * (top, start, left, bottom, end, right, insideH, insideV) and stored in the field of that name. A
 * repeated tag overwrites the earlier border, and unknown tags and non-BorderNode children remain
 * only in the private children list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class TableBorders extends ElementNode {
    public BorderNode start;
    public BorderNode insideH;
    public BorderNode right;
    public BorderNode bottom;
    public BorderNode end;
    public BorderNode insideV;
    public BorderNode left;
    public BorderNode top;
    private List children = new LinkedList();

    public TableBorders() {
    }

    public final void addChild(ElementNode child) {
        this.children.add(child);
        if(BorderNode.class.isInstance(child)) {
            BorderNode border = (BorderNode)child;
            // The comparison calls equals on tagName, so a null tag throws NullPointerException.
            if(border.tagName.equals("top")) {
                this.top = border;
            } else if(border.tagName.equals("start")) {
                this.start = border;
            } else if(border.tagName.equals("left")) {
                this.left = border;
            } else if(border.tagName.equals("bottom")) {
                this.bottom = border;
            } else if(border.tagName.equals("end")) {
                this.end = border;
            } else if(border.tagName.equals("right")) {
                this.right = border;
            } else if(border.tagName.equals("insideH")) {
                this.insideH = border;
            } else if(border.tagName.equals("insideV")) {
                this.insideV = border;
            }
        }

    }
}

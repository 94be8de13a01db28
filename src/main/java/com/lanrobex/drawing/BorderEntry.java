/*
 * Holds one border's side, color and style as plain public strings on a tree node.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class BorderEntry extends ElementNode {
    public String side;
    public String color;
    public String style;
    private List children = new LinkedList();

    public BorderEntry() {
    }
}

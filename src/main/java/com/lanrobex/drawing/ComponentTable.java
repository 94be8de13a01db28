/*
 * Element node with a public text string and a private list of child element nodes.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class ComponentTable extends ElementNode {
    public String text;

    private List<ElementNode> items = new LinkedList<ElementNode>();
}

/*
 * Element node with a public label and a private list of child element nodes.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class NamedRangeList  extends ElementNode {
    public String label;
    private List<ElementNode> children = new LinkedList<ElementNode>();
}

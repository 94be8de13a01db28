/*
 * Element node with a public name and a private list of child element nodes.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class StyleSheetEntry  extends ElementNode {
    public String name;
    private List<ElementNode> entries = new LinkedList<ElementNode>();
}

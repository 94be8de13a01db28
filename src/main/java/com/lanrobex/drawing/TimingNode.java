/*
 * Element node with a public title and a private list of child element nodes.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class TimingNode extends ElementNode {
    public String title;

    private List<ElementNode> parts = new LinkedList<ElementNode>();
}

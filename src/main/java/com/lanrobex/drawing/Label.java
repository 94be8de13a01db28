/*
 * Node carrying one label string and a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Label extends ElementNode
{
    public Label() {
        this.children = new LinkedList();
    }
    
    public String label;
    private List children;
}

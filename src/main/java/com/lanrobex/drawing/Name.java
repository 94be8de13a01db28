/*
 * Node holding a label string and a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Name extends ElementNode
{
    public Name() {
        this.children = new LinkedList();
    }
    
    private List children;
    public String label;
}

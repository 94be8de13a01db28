/*
 * Node holding one label string plus a private child list made at construction.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Heading extends ElementNode
{
    public Heading() {
        this.children = new LinkedList();
    }
    
    public String label;
    private List children;
}

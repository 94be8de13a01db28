package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * label starts null; the private child list is created empty.
 */
public class Label extends Element2
{
    public Label() {
        this.children = new LinkedList();
    }
    
    public String label;
    private List children;
}

package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * value starts null; the child list is created empty at construction.
 */
public class Property2 extends ElementNode
{
    public Property2() {
        this.children = new LinkedList();
    }
    
    public String value;
    private List children;
}

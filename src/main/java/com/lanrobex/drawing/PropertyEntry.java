package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * name (the type attribute) and value start null; the child list is created empty.
 */
public class PropertyEntry extends ElementNode
{
    public PropertyEntry() {
        this.children = new LinkedList();
    }
    
    public String name;
    public String value;
    private List children;
}

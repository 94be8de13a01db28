/*
 * Node holding a tagValue string and a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Tag extends ElementNode
{
    public Tag() {
        this.children = new LinkedList();
    }
    
    private List children;
    public String tagValue;
}

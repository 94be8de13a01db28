/*
 * Node with only a private child list created in its constructor.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Holder extends ElementNode
{
    public Holder() {
        this.children = new LinkedList();
    }
    
    private List children;
}

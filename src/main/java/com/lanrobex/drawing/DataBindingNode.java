/*
 * Node with id, target and location strings and a private child list made at construction.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class DataBindingNode extends ElementNode
{
    public DataBindingNode() {
        this.children = new LinkedList();
    }
    
    public String id;
    public String target;
    public String location;
    private List children;
}

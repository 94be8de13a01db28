/*
 * Node carrying name and value strings and a private list of children.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Item extends ElementNode
{
	public String name;

    public Item() {
        this.children = new LinkedList();
    }
    
    public String value;
    private List children;
}

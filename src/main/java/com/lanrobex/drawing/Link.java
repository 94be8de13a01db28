/*
 * Node with name, key and value strings and a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Link extends ElementNode
{
	public String name;

    public Link() {
        this.children = new LinkedList();
    }
    
    public String key;
    public String value;
    private List children;
}

/*
 * Node with name, key and value strings plus a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Source extends ElementNode
{
	public String name;

    public Source() {
        this.children = new LinkedList();
    }
    
    public String key;
    public String value;
    private List children;
}

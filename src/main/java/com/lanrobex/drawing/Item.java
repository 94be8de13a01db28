package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * value starts null; the child list is allocated empty.
 */
public class Item extends Element2
{
	public String name;

    public Item() {
        this.children = new LinkedList();
    }
    
    public String value;
    private List children;
}

/*
 * Node with name and id strings, a BigInteger value and a private child list.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

public class Span extends ElementNode
{
	public String name;

    public Span() {
        this.children = new LinkedList();
    }
    
    public String id;
    public BigInteger value;
    private List children;
}

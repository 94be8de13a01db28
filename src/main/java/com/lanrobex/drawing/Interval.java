/*
 * Node with id and name strings, BigInteger start and end values, and a private child list.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

public class Interval extends ElementNode
{
    public Interval() {
        this.children = new LinkedList();
    }
    
    public String id;
    public String name;
    public BigInteger start;
    public BigInteger end;
    private List children;
}

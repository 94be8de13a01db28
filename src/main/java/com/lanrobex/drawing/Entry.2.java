package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * key and value start null; the child list is created empty.
 */
public class Entry extends Element2
{
    public Entry() {
        this.children = new LinkedList();
    }
    
    public String key;
    public String value;
    private List children;
}

/*
 * Node holding one note string and a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Note extends ElementNode
{
    public Note() {
        this.children = new LinkedList();
    }
    
    public String note;
    private List children;
}

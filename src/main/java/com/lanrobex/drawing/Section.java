/*
 * Node with title, author, date, kind and status strings and a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Section extends ElementNode
{
    public Section() {
        this.children = new LinkedList();
    }
    
    private List children;
    public String title;
    public String author;
    public String date;
    public String kind;
    public String status;
}

/*
 * Node holding one caption text string, null until assigned.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class TableCaption extends ElementNode {
    public String text;
    private List children = new LinkedList();

    public TableCaption() {
    }
}

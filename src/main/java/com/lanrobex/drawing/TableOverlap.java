/*
 * Node holding a single raw string value, null until assigned.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class TableOverlap extends ElementNode {
    public String value;
    private List children = new LinkedList();

    public TableOverlap() {
    }
}

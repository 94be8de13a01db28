/*
 * Node carrying one string value, null until assigned.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class StyleIdValue extends ElementNode {
    public String value;
    private List children = new LinkedList();

    public StyleIdValue() {
    }
}

/*
 * Plain node with a type string and a name string, both null until set.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class NamedValue extends ElementNode {
    public String type;
    public String name;
    private List children = new LinkedList();

    public NamedValue() {
    }
}

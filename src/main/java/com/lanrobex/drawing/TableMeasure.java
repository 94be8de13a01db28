/*
 * Pairs a measure's type with its value, both kept as unconverted strings.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class TableMeasure extends ElementNode {
    public String type;
    public String value;
    private List children = new LinkedList();

    public TableMeasure() {
    }
}

/*
 * Holds table look flags for the first and last row and column, plus a style, all as raw strings.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class TableLookProps extends ElementNode {
    public String firstRow;
    public String style;
    public String lastColumn;
    public String firstColumn;
    public String lastRow;
    private List children = new LinkedList();

    public TableLookProps() {
    }
}

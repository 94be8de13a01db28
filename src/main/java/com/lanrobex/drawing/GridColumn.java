/*
 * Tree node holding a single column width as an unparsed string.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class GridColumn extends ElementNode {
    public String width;
    private List children = new LinkedList();

    public GridColumn() {
    }
}

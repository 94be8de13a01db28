package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Named element that keeps its entries in a private list.
 */
public class StyleSheetEntry  extends Element2 {
    public String name;
    private List<Element2> entries = new LinkedList<Element2>();
}

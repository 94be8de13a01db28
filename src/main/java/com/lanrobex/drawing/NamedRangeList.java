package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Labelled element that keeps its children in a private list.
 */
public class NamedRangeList  extends Element2 {
    public String label;
    private List<Element2> children = new LinkedList<Element2>();
}

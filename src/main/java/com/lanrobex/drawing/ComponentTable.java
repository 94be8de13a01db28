package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Element with text and a private list of child items.
 */
public class ComponentTable extends Element2 {
    public String text;

    private List<Element2> items = new LinkedList<Element2>();
}

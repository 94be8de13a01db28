package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Titled element that keeps its parts in a private list.
 */
public class TimingNode extends Element2 {
    public String title;

    private List<Element2> parts = new LinkedList<Element2>();
}

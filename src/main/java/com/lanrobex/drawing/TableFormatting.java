/*
 * Plain node storing seven formatting attributes (layout, overlap, indent, look, style, bidi,
 * justification) as unparsed strings, null until assigned.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class TableFormatting extends ElementNode {
    public String layout;
    public String overlap;
    public String indent;
    public String tableLook;
    public String style;
    public String bidi;
    public String justification;
    private List children = new LinkedList();

    public TableFormatting() {
    }
}

/*
 * Plain node carrying font settings: strings for name, colors, alignment, language and kind, plus
 * BigInteger size and spacing that stay null until assigned.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

public class FontProperties extends ElementNode {
    public String fontName;
    public String themeColor;
    public String alignment;
    public BigInteger size;
    public String language;
    public String colorHex;
    public String kind;
    public BigInteger spacing;
    private List children = new LinkedList();

    public FontProperties() {
    }
}

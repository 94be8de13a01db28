/*
 * Contract for resolving a symbolic SchemeColor slot to a concrete DrawingColor.
 */
package com.lanrobex.drawing;

public interface ColorScheme
{

    public abstract DrawingColor getColor(SchemeColor schemecolor);
}

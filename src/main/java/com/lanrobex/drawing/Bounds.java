/*
 * Edge formulas of a CustomShape's text rectangle, evaluated against its guide values.
 */
package com.lanrobex.drawing;

public final class Bounds {

    public Formula left;

    public Formula top;

    public Formula right;

    public Formula bottom;

    Bounds() {

    }
}

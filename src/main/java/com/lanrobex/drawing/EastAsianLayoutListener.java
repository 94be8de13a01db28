/*
 * Receives the Section filled from an eastAsianLayout element's attributes.
 */
package com.lanrobex.drawing;

public interface EastAsianLayoutListener {
    void onEastAsianLayout(Section eastAsianLayout);
}

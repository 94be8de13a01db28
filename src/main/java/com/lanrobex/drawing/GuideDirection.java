package com.lanrobex.drawing;

/**
 * This enumeration represents the guide direction(s).
 */
public enum GuideDirection {
    /**
     * No guideline.
     */
    None,

    /**
     * Horizontal only guideline.
     */
    Horizontal,
    /**
     * Vertical only guideline.
     */
    Vertical,

    /**
     * Both horizontal and vertical guidelines.
     */
    HorizontalVertical;
}

package com.lanrobex.drawing;

/**
 * Specifies what a horizontal alignment is aligned to.
 *
 */
public enum HorizontalRelativeTo {
    /**
     * Relative to the margins.
     */
    Margin,
    /**
     * Relative to the edge of the page.
     */
    Page,
    /**
     * Relative to the column.
     */
    Column,
    /**
     * Relative to the current character.
     */
    Character,
    /**
     * Relative to the left margin.
     */
    LeftMargin,
    /**
     * Relative to the right margin.
     */
    RightMargin,
    /**
     * Relative to the inside margin.
     */
    InsideMargin,
    /**
     * Relative to the outside margin.
     */
    OutsideMargin;
}

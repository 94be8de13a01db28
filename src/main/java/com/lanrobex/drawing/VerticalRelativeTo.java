package com.lanrobex.drawing;

/**
 * This enumeration specifies what a vertical alignment is aligned to.
 *
 */
public enum VerticalRelativeTo {
    /**
     * Relative to the margin.
     */
    Margin,
    /**
     * Relative to the page.
     */
    Page,
    /**
     * Relative to the paragraph.
     */
    Paragraph,
    /**
     * Relative to the line.
     */
    Line,
    /**
     * Relative to the top margin.
     */
    TopMargin,
    /**
     * Relative to the bottom margin.
     */
    BottomMargin,
    /**
     * Relative to the inside margin.
     */
    InsideMargin,
    /**
     * Relative to the outside margin.
     */
    OutsideMargin;
}

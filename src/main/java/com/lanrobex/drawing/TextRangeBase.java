package com.lanrobex.drawing;

/**
 * Superclass for classes whose purpose is to represent range of text.
 */
public abstract class TextRangeBase extends TextRange {
}

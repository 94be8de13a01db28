package com.lanrobex.drawing;

/**
 * A line placed by its top, with its height supplied by the subclass.
 */
public abstract class TextLine extends TextRange implements Positioned {

    public int top;
    int spaceBelow;
    public int indent, lineHeight;
    public TextLayout floatingObject;

    public TextLine() {
    }

    @Override
    public final int getPosition() {
        return top;
    }

    public final int getBottom() {
        return top + getLineHeight();
    }

    public boolean isFloatLine() {
        return false;
    }

    public boolean isFlowing() {
        return false;
    }

    /**
     * Returns null unless a subclass makes isFloatLine true, and that subclass must be a ParagraphLine
     * for the cast to succeed.
     */
    public final ParagraphLine asFloatLine() {
        return isFloatLine() ? (ParagraphLine) this : null;
    }

    public abstract int getLineHeight();

}

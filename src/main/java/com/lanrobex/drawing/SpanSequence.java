/*
 * Measurable text store that reads ranges, appends text and creates span pieces tied to an
 * EditStep.
 */
package com.lanrobex.drawing;

public interface SpanSequence extends Measurable {
    public CharSequence getText(int index, int limit);

    public void appendText(CharSequence text);

    public PieceHolder createTextSpan(int i, CharSequence te, EditStep step);
    public PieceEdit createSpan(int offset, int length, EditStep step);
}

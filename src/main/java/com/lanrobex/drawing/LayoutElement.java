/*
 * An abstract laid-out block with a vertical top and the extent it inherits from SizedNode.
 * Subclasses supply measuring, layout in a rectangle, child layout, preparation and moving.
 */
package com.lanrobex.drawing;

import android.graphics.Rect;

import java.util.List;

/**
 * A block of document content that is laid out at a vertical position.
 */
public abstract class LayoutElement extends SizedNode implements Invalidatable,
        Positioned {

    public int top;

    public abstract int measureHeight(int width, int position,
            DocumentRange text, ImageLoader imageLoader);

    public abstract void layoutInRect(int spaceBelow, Rect rect,
            DocumentRange text, ImageLoader imageLoader);

    public abstract void layoutChildren(TextRange range,
            List floats, DocumentRange text,
            ImageLoader imageLoader);

    public abstract void prepare(DocumentRange text,
            ImageLoader imageLoader);

    @Override
    public final int getPosition() {
        return top;
    }

    /**
     * For example, top 100 with extent 40 gives a bottom of 140.
     */
    public final int getBottom() {
        return top + extent;
    }

    /**
     * This returns null unless the element is a TextLayout; asSection likewise returns null unless
     * it is a TableBlock.
     */
    public final TextLayout asFloatingObject() {
        return this instanceof TextLayout ? (TextLayout) this : null;
    }

    public final TableBlock asSection() {
        return this instanceof TableBlock ? (TableBlock) this : null;
    }

    public abstract void moveTo(int newPosition);

    public abstract int getSpan();

}

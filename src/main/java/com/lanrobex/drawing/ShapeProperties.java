/*
 * Typed getters for the seven PropertyKeys on a shape node. Each getter resolves its key through
 * the node and its ancestors, casts the result, and falls back to the key's default, such as 0 for
 * rotation or LongPoint.ZERO for offsets. A stored value of another type fails the cast with
 * ClassCastException.
 */
package com.lanrobex.drawing;

public final class ShapeProperties extends PropertyResolver {

    public ShapeProperties(PropertyNode node) {
        super(node);
    }

    public final Integer getRotation() {
        return (Integer) resolveProperty(PropertyKeys.ROTATION);
    }

    public final Boolean isFlipHorizontal() {
        return (Boolean) resolveProperty(PropertyKeys.FLIP_HORIZONTAL);
    }

    public final Boolean isFlipVertical() {
        return (Boolean) resolveProperty(PropertyKeys.FLIP_VERTICAL);
    }

    public final LongPoint getOffset() {
        return (LongPoint) resolveProperty(PropertyKeys.OFFSET);
    }

    public final LongSize getExtent() {
        return (LongSize) resolveProperty(PropertyKeys.EXTENT);
    }

    public final LongPoint getChildOffset() {
        return (LongPoint) resolveProperty(PropertyKeys.CHILD_OFFSET);
    }

    public final LongSize getChildExtent() {
        return (LongSize) resolveProperty(PropertyKeys.CHILD_EXTENT);
    }
}

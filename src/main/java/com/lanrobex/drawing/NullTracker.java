/*
 * One shared ShapeTracker at position 0 with no style; TrackerOverlay draws nothing when given it.
 */
package com.lanrobex.drawing;

public final class NullTracker extends ShapeTracker {
    private NullTracker(int count) {
        super(0, null);
    }

    static NullTracker NONE = new NullTracker(0);

    public static NullTracker getHandleIndexMap() {
        return NONE;
    }
}

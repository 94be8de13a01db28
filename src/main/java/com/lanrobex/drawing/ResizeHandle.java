/*
 * Names the ten tracker handles plus None and maps a touch point to a handle. hitTest tests the
 * handle points in array order and returns the first one inside a square around the touch. The
 * point's index is translated through ORDERED_HANDLES, which follows the same order that
 * ShapeTracker.setHandlePoints fills. It returns None when no point is in reach.
 */
package com.lanrobex.drawing;

import android.graphics.Point;
import android.graphics.Rect;

public enum ResizeHandle {
    TopLeft(0, 2, 6, "左上角"),
    TopMid(1, -1, 5, "中上角"),
    TopRight(2, 0, 4, "右上角"),
    BottomLeft(6, 4, 0, "左下角"),
    BottomMid(5, -1, 1, "中下角,改变高度"),
    BottomRight(4, 6, 2, "右下角,改变宽高"),
    LeftMid(7, 3, -1, "左中角"),
    RightMid(3, 7, -1, "右中角,改变宽度"),
    Center(8, 8, 8, "中间"),
    Rotate(9, 9, 9, "旋转"),
    /**
     * The six-argument constructor ignores its arguments, sets dx, dy and cursor to 100 and leaves
     * None unanchored, so resizeByHandle returns at once for it.
     */
    None(10, 100, 100, 100, false, "");                                                // 无效，不参与hitTest

    private boolean anchored = false;
    private int dx = 0;
    private int dy = 0;
    private int cursor = 0;
    private String description;

    ResizeHandle(int dx, int dy, int cursor, String description) {
        anchored = true;
        this.description = description;
        this.dx = dx;
        this.dy = dy;
        this.cursor = cursor;
    }

    ResizeHandle(int dx, int dy, int cursor,int cursor1, boolean anchored, String description) {
        this.dx = 100;
        this.anchored = false;
        this.description = description;
        this.dy = 100;
        this.cursor = 100;
    }

    public boolean isAnchored() {
        return anchored;
    }

    public static ResizeHandle hitTest(Point[] handles, int x, int y, int delta) {
        // Example: delta 20 at (100, 100) accepts x and y from 80 up to, but not including, 120,
        // since Rect.contains excludes the right and bottom edges.
        Rect hitRect = new Rect(x - delta, y - delta, x + delta, y + delta);
        ResizeHandle resizeHandle = ResizeHandle.None;
        for (int i = 0; i < handles.length; i++) {
            if (hitRect.contains(handles[i].x, handles[i].y)) {
                resizeHandle = ORDERED_HANDLES[i];
                break;
            }
        }
        return resizeHandle;
    }

    static ResizeHandle[] ORDERED_HANDLES = {TopLeft, TopMid, TopRight, RightMid, BottomRight, BottomMid, BottomLeft, LeftMid, Center, Rotate};

    public int getDx() {
        return dx;
    }

    public int getDy() {
        return dy;
    }

    public int getCursor() {
        return cursor;
    }
}

/*
 * Draws a selected ShapeTracker's outline and handles on a canvas. draw reads the tracker's handle
 * points and strokes the quadrilateral through the four corners. It adds a line from the top
 * midpoint to the rotate point. It then centres the handle drawable on each of the ten handle
 * positions and labels each with its index. Nothing is drawn for null, the NullTracker marker,
 * empty bounds or unset handles.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 矢量围绕的画笔
 */
final public class TrackerOverlay extends CanvasPainter {

    /**
     * Indexed in ResizeHandle.ORDERED_HANDLES order, and every slot is rebuilt on each draw.
     */
    private final Rect[] handleRects = new Rect[10];
    /**
     * Per-index visibility; all ten start true, so every handle is drawn.
     */
    private final boolean[] handleVisible = {true, true, true, true, true, true, true, true, true, true};
    public ShapeTracker shape;
    private final Paint paint = new Paint();
    private Drawable handleDrawable;
    private int handleWidth;
    private int handleHeight;


    public TrackerOverlay(Drawable handleDrawable) {
        this.handleDrawable = handleDrawable;
        // The size is read once; a drawable with no intrinsic size reports -1, which halves to 0
        // in integer division and gives zero-size handle rectangles.
        this.handleWidth = handleDrawable.getIntrinsicWidth();
        this.handleHeight = handleDrawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if ((shape != NullTracker.getHandleIndexMap()) && shape != null) {
            if (shape.getBounds().isEmpty() || shape.getHandles() == null) {
                // Nothing to draw
                return;
            }

	       /*
	       * Draw the resize handles
	       */
            Point[] hs = shape.getHandles();

            // Corners are read from their setHandlePoints slots: 0 TopLeft, 2 TopRight, 6
            // BottomLeft, 4 BottomRight and 9 Rotate. The midpoints are recomputed, and Center
            // here is the midpoint of the TopLeft-to-BottomRight diagonal.
            Point p0 = hs[0];
            Point p1 = hs[2];
            Point p2 = hs[6];
            Point p3 = hs[4];
            Point p4 = hs[9];
            Point p01 = new Point((p0.x + p1.x) / 2, (p0.y + p1.y) / 2);    // TopMid
            Point p32 = new Point((p3.x + p2.x) / 2, (p3.y + p2.y) / 2);    // BottomMid
            Point p03 = new Point((p0.x + p3.x) / 2, (p0.y + p3.y) / 2);    // Center
            Point p02 = new Point((p0.x + p2.x) / 2, (p0.y + p2.y) / 2);    // LeftMid
            Point p13 = new Point((p1.x + p3.x) / 2, (p1.y + p3.y) / 2);    // RightMid

            Path path = new Path();
            // Visiting TopLeft, TopRight, BottomRight, BottomLeft goes around the perimeter, so
            // the outline never crosses itself; the second moveTo starts a separate rotate-line
            // segment.
            path.moveTo(p0.x, p0.y);    //绘制起点
            path.lineTo(p1.x, p1.y);
            path.lineTo(p3.x, p3.y);
            path.lineTo(p2.x, p2.y);
            path.lineTo(p0.x, p0.y);
            path.moveTo(p01.x, p01.y);    //添加起点
            path.lineTo(p4.x, p4.y);    //添加画到旋转点的线

            paint.setColor(0xff00ff00);    //矩形框框的颜色
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);    //矩形框框的宽度
            // The text size is used only by the index labels, which share this stroke paint.
            paint.setTextSize(30);
    		canvas.drawPath(path, paint);

            // Example: a 40x40 drawable gives offset 20, so each handle spans from 20 left of the
            // point to 20 right of it.
            int offset_x = handleWidth / 2;
            int offset_y = handleHeight / 2;

            // TopLeft
            handleRects[0] = new Rect(p0.x - offset_x, p0.y - offset_y, p0.x + offset_x, p0.y + offset_y);
            // TopMid
            handleRects[1] = new Rect(p01.x - offset_x, p01.y - offset_y, p01.x + offset_x, p01.y + offset_y);
            //TopRight
            handleRects[2] = new Rect(p1.x - offset_x, p1.y - offset_y, p1.x + offset_x, p1.y + offset_y);
            //RightMid
            handleRects[3] = new Rect(p13.x - offset_x, p13.y - offset_y, p13.x + offset_x, p13.y + offset_y);
            //BottomRight
            handleRects[4] = new Rect(p3.x - offset_x, p3.y - offset_y, p3.x + offset_x, p3.y + offset_y);
            //BottomMid
            handleRects[5] = new Rect(p32.x - offset_x, p32.y - offset_y, p32.x + offset_x, p32.y + offset_y);
            //BottomLeft
            handleRects[6] = new Rect(p2.x - offset_x, p2.y - offset_y, p2.x + offset_x, p2.y + offset_y);
            //LeftMid
            handleRects[7] = new Rect(p02.x - offset_x, p02.y - offset_y, p02.x + offset_x, p02.y + offset_y);
            //Center
            handleRects[8] = new Rect(p03.x - offset_x, p03.y - offset_y, p03.x + offset_x, p03.y + offset_y);
            //Rotate
            handleRects[9] = new Rect(p4.x - offset_x, p4.y - offset_y, p4.x + offset_x, p4.y + offset_y);

            for (int i = 0; i < handleRects.length; i++) {
                if (handleVisible[i]) {
                    handleDrawable.setBounds(handleRects[i]);
                    handleDrawable.draw(canvas);
                    // drawText treats the given y as the baseline, so each label sits just above
                    // its handle's top-left corner.
                    canvas.drawText(String.format("%d", i), handleRects[i].left, handleRects[i].top, paint);
                }
            }
        }
    }
}

/*
 * Places one text line or table line below the floating rectangles in a column. AsTextLine first
 * shifts each float's bounds by the baseline and padding, then tests a rectangle of the line's
 * height. findIntersecting collects the floats that rectangle touches, findGaps turns the
 * uncovered stretches into segments, and leading segments that are too narrow are dropped. If no
 * segment remains, the rectangle moves down one unit and the test repeats. Otherwise the line
 * records its top and the room left before the next float below, and a text line also records its
 * segments and height.
 */
package com.lanrobex.drawing;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class LineLayout {

    /**
     * Finds the float whose top is strictly below r.bottom with the smallest gap. On equal gaps
     * the first one wins, and null means no float is below.
     */
    private static RectF findNearestBelow(Rect r, List floatingObjects) {
        RectF nearest = null;
        int bottom = r.bottom;
        float smallestGap = Integer.MAX_VALUE;
        for (RectF floatRect : (List<RectF>) floatingObjects) {
            if (floatRect.top > bottom) {
                float gap = floatRect.top - bottom;
                if (gap < smallestGap) {
                    smallestGap = gap;
                    nearest = floatRect;
                }
            }
        }
        return nearest;
    }

    /**
     * Collects every float that overlaps r. findGaps later sorts this list in place.
     */
    private static List findIntersecting(Rect r, List floatingObjects) {
        List intersecting = new ArrayList();
        for (RectF floatRect : (List<RectF>) floatingObjects) {
            if (floatRect.intersects(r.left, r.top, r.right, r.bottom)) {
                intersecting.add(floatRect);
            }
        }
        return intersecting;
    }

    /**
     * Segment offsets are relative to r.left. For example, r from 0 to 100 with floats at 20–40
     * and 60–70 gives segments (0, 20), (40, 20) and (70, 30).
     */
    private static List findGaps(final Rect r, List intersecting) {
        List segments = new ArrayList();
        if (intersecting.size() == 0) {
            // With no float in the way there is one segment at offset 0 spanning the whole width.
            segments.add(new LineSegment(r.left - r.left, r.width()));
        } else {
            Collections.sort(intersecting, new Comparator() {
                public final int compare(Object rect1, Object rect2) {
                    RectF r1 = (RectF) rect1;
                    RectF r2 = (RectF) rect2;
                    return Float.compare(r1.left, r2.left);
                }
            });
            int lastX = r.left;
            for (RectF floatRect : (List<RectF>) intersecting) {
                // Each float edge is rounded to the nearest int before it is compared.
                int left = (int) (floatRect.left + 0.5f);
                if (left > lastX) {
                    // free space between the previous rectangle and this one
                    segments.add(new LineSegment(lastX - r.left, left - lastX));
                } else if (floatRect.right < lastX) {
                    // totally covered by last segment
                    continue;
                }
                lastX = (int) (floatRect.right + 0.5f);
                // A float that reaches r.right ends the line with no trailing segment.
                if (lastX >= r.right) {
                    break;
                }
            }
            if (lastX < r.right) {
                // finish the line up to r.right
                segments.add(new LineSegment(lastX - r.left, r.right - lastX));
            }
        }
        return segments;
    }

    /**
     * This always builds a text line; the cast through asFloatLine returns null unless the line
     * reports isFloatLine.
     */
    static ParagraphLine layoutFloatLine(int startPos, int left, int top,
            int right, int minWidth, int height, int indent, int baselineOffset,
            int paddingBottom, List floats) {
        return AsTextLine(true, startPos, left, top, right, minWidth, height,
                indent, baselineOffset, paddingBottom, floats).asFloatLine();
    }

    /**
     * @param left inner left
     * @param top inner top
     * @param right inner right
     * @param minWidth minimum width
     * @param height line height without indent
     * @return the line placed at the first position where it fits
     */
    static TextLine AsTextLine(boolean isTextLine, int startPos, int left,
            int top, int right, int minWidth, int height, int indent,
            int baselineOffset, int paddingBottom, List floats) {
        // A zero or negative width is rejected, and minWidth is then capped at the available
        // width.
        if (right - left <= 0) {
            throw new IllegalArgumentException("wrong arguments: left ["
                    + left + "] >= right [" + right + "]");
        }
        if (minWidth > right - left) {
            minWidth = right - left;
        }
        // The test rectangle covers the indent plus the line height.
        int span = height + indent;
        TextLine line;
        if (isTextLine) {
            line = new ParagraphLine(startPos, left);
        } else {
            line = new TableLine();
        }
        // This is null for a TableLine and is used only in the text-line branch below.
        ParagraphLine floatLine = line.asFloatLine();
        line.indent = indent;
        Rect r = new Rect(left, top, right, top + span);
        // adjust floating objects
        List floatingObjects = new ArrayList();
        // Each float's top is raised by baselineOffset, then the whole rectangle moves up by
        // paddingBottom. For example, top 100 and bottom 150 with offsets 10 and 5 become 85 to
        // 145.
        for (FloatingObject floatingObject : (List<FloatingObject>) floats) {
            RectF fr = floatingObject.getBounds();
            fr.top -= baselineOffset;
            fr.offset(0, -paddingBottom);
            floatingObjects.add(fr);
        }
        boolean ended = false;
        // Each pass tests the current rectangle; when nothing fits, the rectangle moves down one
        // unit and the pass repeats.
        while (!ended) {
            final List intersecting = findIntersecting(r, floatingObjects);
            List segs = findGaps(r, intersecting);
            // drop leading segments that are narrower than the minimum width
            for (Iterator i = segs.iterator(); i.hasNext()
                    && ((LineSegment) i.next()).maxWidth < minWidth;) {
                i.remove();
            }
            if (segs.isEmpty()) {
                // line does not fit at current position, move to next vertical
                // position
                r.offset(0, 1);
                continue;
            }

            // line fits, finish the operation
            int spaceAbove = r.top;
            line.top = spaceAbove;
            RectF nextFloatObject = findNearestBelow(r, floatingObjects);
            if (nextFloatObject == null) {
                // With no float below, the space is measured up to 1000000000, so a top of 300
                // gives 999999700.
                line.spaceBelow = 1000000000 - spaceAbove;
            } else {
                // The space is the gap to the next float: a top of 300 and a float at 420 give
                // 120.
                line.spaceBelow = (int) (nextFloatObject.top - spaceAbove);
            }
            if (isTextLine) {
                // Only text lines record segments and height. A TableLine gets just top and spaceBelow.
                floatLine.setSegments(segs);
                floatLine.height = height;
            }
            ended = true;
        }
        return line;
    }
}

/*
 * A metafile record that draws its points as one closed polygon using the device context's fill
 * rule, after the base record's own drawing. The no-argument form asks the base for three sides.
 */
package com.lanrobex.drawing;

import android.graphics.Path;
import android.graphics.Point;

public class PolygonShape extends MetafilePolyRecord {

    public PolygonShape() {
        super(3);
    }

    public PolygonShape(int sides) {
        super(sides);
    }

    @Override
    public final void draw(MetafileDeviceContext c) {
        super.draw(c);
        Point[] points = getPoints();
        // With zero or one point, only super.draw runs.
        if (points.length > 1) {
            Path path = new Path();
            path.setFillType(c.getFillType());
            path.moveTo(points[0].x, points[0].y);
            for (int i = 1; i < points.length; ++i) {
                path.lineTo(points[i].x, points[i].y);
            }
            path.close();
            // The polygon is filled before it is stroked, so the outline lies over the fill.
            c.fillPath(path, true);
            c.strokePath(path, true);
            drawPath(c, path);
        }
    }

    @Override
    public void read(RecordReader delegateChunk, int lineWidth) {
        // lineWidth is ignored, and reading goes to the one-argument base read.
        super.read(delegateChunk);
    }
}

/*
 * Draws a metafile poly record as a chain of cubic Bézier curves starting at the first point, then
 * registers the path with the device context and passes it to drawPath.
 */
package com.lanrobex.drawing;

import android.graphics.Path;
import android.graphics.Point;

public class CubicPathShape extends MetafilePolyRecord {

    public CubicPathShape() {
    	super(2);
    }
    
    public CubicPathShape(int shapeType) {
        super(85);
    }
    

    @Override
    public final void draw(MetafileDeviceContext canvas) {
        super.draw(canvas);

		Point[] vertices = getPoints();
		int verticesCount = getPointCount();
		Path path = new Path();
		// An absent or empty point array produces no path, though super.draw has already run.
		if (vertices == null || vertices.length <= 0) {
			return;
		}
		path.moveTo(vertices[0].x, vertices[0].y);
		// Each curve uses the three points after the previous end; for example 7 points give
		// curves from points 1–3 and 4–6, and with 6 points the trailing 4 and 5 are skipped.
		for (int i = 1; i + 2 < verticesCount; i += 3) {
			path.cubicTo(vertices[i].x, vertices[i].y, vertices[i + 1].x,
					vertices[i + 1].y, vertices[i + 2].x, vertices[i + 2].y);
		}
		canvas.setPath(path, true);
        drawPath(canvas, path);
    }

	@Override
    public void read(RecordReader reader, int recordInstance) {
	    super.read(reader);
    }
}

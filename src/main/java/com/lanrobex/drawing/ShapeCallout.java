/*
 * Describes a stack of three overlapping boxes, each with a curved bottom edge, on a 21600 by
 * 21600 path grid. getPaths returns three paths: a filled, unstroked body made of three closed
 * boxes; an unfilled outline of the same boxes; and a filled, unstroked silhouette of the whole
 * stack. updateGuides converts grid values into shape units. getTextRect then places text inside
 * the front box, so updateGuides has to run after the size is set and before the rect is read.
 * Each getPaths call builds new path objects.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class ShapeCallout extends Geometry {
	private double rightX;
	private double leftX;
	private double bottomY;
	private double innerRightX;
	private double topBarY;

	@Override
	public final ShapeRect getTextRect() {
		// The rect runs from the front box's top edge down to the y where its curved bottom leaves
		// the left side. Its right edge is the front box's right side. Each value is truncated by
		// the int cast.
		return new ShapeRect(0, (int) topBarY, (int) innerRightX, (int) bottomY);
	}

	@Override
	public final List getPaths() {
		List<GeometryPath> list = new ArrayList();
		GeometryPath path;

		// This first path holds three closed subpaths: the front box, the middle box and the back
		// box. Each box is shifted up and right from the one before it.
		path = new GeometryPath();
		path.extrusionOk = false;

		// Each coordinate is written as value * path.width / 21600D. With path.width set to 21600,
		// that equals the raw grid value. Changing path.width alone would rescale every x computed
		// below.
		path.width = 21600.0D;
		path.height = 21600.0D;
		path.stroke = false;
		// The front box starts at its lower-left corner (0, 20782). It curves to (18595, 18022),
		// rises to the top edge at y 3675 and returns left.
		path.add(new MoveTo(0.000000000000000000D * path.width / 21600D, 20782.0D * path.height / 21600D));
		path.add(new CubicBezierTo(                   9298.0D * path.width / 21600D, 23542.0D * path.height / 21600D, 9298.0D * path.width / 21600D, 18022.0D * path.height / 21600D, 18595.0D * path.width / 21600D, 18022.0D * path.height / 21600D));
		path.add(new LineTo( 	                  18595.0D * path.width / 21600D, 3675.0D  * path.height / 21600D));
		path.add(new LineTo( 	                  0.0D * path.width / 21600D, 3675.0D * path.height / 21600D));
		path.add(new Close());
		// The middle box rises from the front box's top edge to y 1815 and reaches x 20000. It
		// curves back to (18595, 16352) on the front box's right edge.
		path.add(new MoveTo(1532.0D                  * path.width / 21600D, 3675.0D    * path.height / 21600D));
		path.add(new LineTo(1532D                    * path.width / 21600D, 1815D      * path.height / 21600D));
		path.add(new LineTo(20000D                   * path.width / 21600D, 1815D      * path.height / 21600D));
		path.add(new LineTo(20000D                   * path.width / 21600D, 16252D     * path.height / 21600D));
		path.add(new CubicBezierTo( 19298D *   path.width / 21600D,  16252D      * path.height / 21600D, 18595D               * path.width / 21600D,   16352D      * path.height / 21600D, 18595D               * path.width / 21600D, 16352D         * path.height / 21600D));
		path.add(new LineTo( 	 18595D *   path.width / 21600D, 3675D        * path.height / 21600D));
		path.add(new Close());
		// The back box rises from the middle box's top edge to y 0 and reaches the full width. It
		// curves back to (20000, 14467) on the middle box's right edge.
		path.add(new MoveTo(2972D                    * path.width / 21600D, 1815D      * path.height / 21600D));
		path.add(new LineTo(2972D                    * path.width / 21600D, 0D         * path.height / 21600D));
		path.add(new LineTo(21600D                   * path.width / 21600D, 0D         * path.height / 21600D));
		path.add(new LineTo(21600D                   * path.width / 21600D, 14392D     * path.height / 21600D));
		path.add(new CubicBezierTo( path.width * 20800D / 21600D,  14392D * path.height / 21600D, path.width * 20000D  / 21600D, 14467D * path.height / 21600D, path.width * 20000D  / 21600D, 14467D * path.height / 21600D));
		path.add(new LineTo(path.width * 20000D       / 21600D,  1815D * path.height / 21600D));
		path.add(new Close());
		list.add(path);

		// The front box is closed, but the two back outlines have no Close. They therefore
		// stop at the front box instead of drawing a line back through it.
		path = new GeometryPath();
		path.extrusionOk = false;
		path.fillMode = PathFillMode.None;
		path.width = 21600.0D;
		path.height = 21600.0D;

		path.add(new MoveTo(0.0D,        3675.0D * path.height / 21600D));
		path.add(new LineTo(18595.0D  * path.width / 21600D,    3675.0D * path.height / 21600D));
		path.add(new LineTo(18595.0D  * path.width / 21600D,    18022.0D * path.height / 21600D));
		path.add(new CubicBezierTo(9298.0D * path.width / 21600D,  18022.0D * path.height / 21600D, 9298.0D * path.width / 21600D,  23542.0D * path.height / 21600D, 0.0D * path.width / 21600D,      20782.0D * path.height / 21600D));
		path.add(new Close());
		// The middle outline starts at (1532, 3675) on the front box's top edge and ends at
		// (18595, 16352) on its right edge.
		path.add(new MoveTo(1532.0D * path.width / 21600D,      3675.0D * path.height / 21600D));
		path.add(new LineTo(1532.0D * path.width / 21600D,      1815.0D * path.height / 21600D));
		path.add(new LineTo(20000.0D * path.width / 21600D,     1815.0D * path.height / 21600D));
		path.add(new LineTo(20000.0D * path.width / 21600D,     16252.0D * path.height / 21600D));
		path.add(new CubicBezierTo( path.width * 19298.0D / 21600D, 16252.0D * path.height / 21600D, path.width * 18595.0D / 21600D, 16352.0D * path.height / 21600D, path.width * 18595.0D / 21600D,  16352.0D * path.height / 21600D));
		// A new MoveTo starts the back outline at (2972, 1815) on the middle box's top edge. It
		// ends at (20000, 14467) on the middle box's right edge.
		path.add(new MoveTo( path.width * 2972.0D / 21600D,    1815.0D * path.height / 21600D));
		path.add(new LineTo( path.width * 2972.0D / 21600D,  0.0D * path.height / 21600D));
		path.add(new LineTo( path.width * 21600.0D / 21600D, 0.0D * path.height / 21600D));
		path.add(new LineTo( path.width * 21600.0D / 21600D, 14392.0D * path.height / 21600D));
		path.add(new CubicBezierTo( path.width * 20800.0D / 21600D, 14392.0D * path.height / 21600D, path.width * 20000.0D / 21600D, 14467.0D * path.height / 21600D, path.width * 20000.0D / 21600D,  14467.0D * path.height / 21600D));
		list.add(path);

		// The silhouette traces only the outer boundary of all three boxes, in one closed loop. It
		// runs along the front box's curved bottom, then climbs and steps out to each box's right
		// edge. It crosses the top of the back box and steps down and left to the front box's
		// top-left corner.
		path = new GeometryPath();
		path.fillMode = PathFillMode.None;
		path.width = 21600.0D;
		path.height = 21600.0D;
		path.stroke = false;
		path.add(new MoveTo(0.0D * path.width / 21600D,  20782.0D * path.height / 21600D));
		path.add(new CubicBezierTo( path.width * 9298.0D / 21600D,  23542.0D * path.height / 21600D, path.width * 9298.0D / 21600D,  18022.0D * path.height / 21600D, path.width * 18595.0D / 21600D, path.width * 18022.0D / 21600D));
		path.add(new LineTo( path.width * 18595.0D / 21600D, path.height * 16352.0D / 21600D));
		path.add(new CubicBezierTo( path.width * 18595.0D / 21600D,  16352.0D * path.height / 21600D, path.width * 19298.0D / 21600D,  16252.0D * path.height / 21600D, path.width * 20000.0D / 21600D,  16252.0D * path.height / 21600D));
		path.add(new LineTo( path.width * 20000.0D / 21600D, path.height * 14467.0D / 21600D));
		path.add(new CubicBezierTo( path.width * 20000.0D / 21600D,  14467.0D * path.height / 21600D, path.width * 20800.0D / 21600D,  14392.0D * path.height / 21600D, path.width * 21600.0D / 21600D,  14392.0D * path.height / 21600D));
		path.add(new LineTo( path.width * 21600.0D / 21600D, 0.0D * path.height / 21600D));
		path.add(new LineTo( path.width * 2972.0D  / 21600D, 0.0D * path.height / 21600D));
		path.add(new LineTo( path.width * 2972.0D / 21600D,path.height * 1815.0D / 21600D));
		path.add(new LineTo( path.width * 1532.0D / 21600D,path.height * 1815.0D / 21600D));
		path.add(new LineTo( path.width * 1532.0D / 21600D,path.height * 3675.0D / 21600D));
		path.add(new LineTo( path.width * 0.0D / 21600D,   path.height * 3675.0D / 21600D));
		path.add(new Close());
		list.add(path);
		return list;
	}

	@Override
	public final void updateGuides() {
		// Each guide scales its grid value by the shape's size divided by 21600. For a 432 by 216
		// shape, topBarY is 36.75, bottomY is 207.82 and innerRightX is 371.9, so the text rect is
		// (0, 36, 371, 207).
		topBarY = height * 3675.0D / 21600D;
		bottomY = height * 20782.0D / 21600D;
		leftX = width * 9298.0D / 21600D;
		rightX = width * 12286.0D / 21600D;
		innerRightX = width * 18595.0D / 21600D;
	}
}

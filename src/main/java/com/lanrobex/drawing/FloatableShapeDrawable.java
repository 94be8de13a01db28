/*
 * Paints a shape by turning each geometry path of its document info into one reused
 * android.graphics.Path, then filling and stroking it. The constructor prepares the fill and
 * stroke paints and lays out the shape's text block once. Path coordinates are scaled from each
 * path's own width and height to the shape's size, and arc commands become Path.arcTo calls on a
 * bounding rectangle. The shape, theme and context it reads are inherited members. Every draw call
 * saves the canvas at its start and restores it before each return.
 */
package com.lanrobex.drawing;

public final class FloatableShapeDrawable extends ElementBase {
	
	 	/**
	 	 * The paints, path and arc rectangle are allocated once and reused for every path on every
	 	 * draw.
	 	 */
	 	private android.graphics.Paint strokePaint = new android.graphics.Paint();
	    private android.graphics.Paint fillPaint = new android.graphics.Paint();
	    /**
	     * Handed to FillPainter together with fillPaint; draw paints it over the whole shape
	     * rectangle when the border info is a GroupFill.
	     */
	    private android.graphics.Paint clipPaint = new android.graphics.Paint();
	    private android.graphics.Path path = new android.graphics.Path();
	    private android.graphics.RectF arcRect = new android.graphics.RectF();
	    /**
	     * Stays null when the shape has no geometry, and the layout and draw steps check for null
	     * before using it.
	     */
	    private com.lanrobex.drawing.ParagraphDrawable shapeText;
	    public FloatableShapeDrawable(com.lanrobex.drawing.Floatable floatable, com.lanrobex.drawing.PartRegistry partRegistry, com.lanrobex.drawing.ImageLoader imageLoader, com.lanrobex.drawing.ScaleSource scaleSource, boolean flag)
	    {
	        super(floatable, partRegistry, imageLoader, scaleSource, flag);
	        if(shape.hasGeometry())
	            shapeText = new com.lanrobex.drawing.ParagraphDrawable(this, shape.getLineInfo().getTextBody());
	        // The size is the EMU width and height multiplied by the base scale; for example,
	        // 914400 EMU at a scale of 0.0001 gives 91.44.
	        shape.getDocumentInfo().setSize(((double)shape.getWidthEmu())*getBaseScaleX(), ((double)shape.getHeightEmu())*getBaseScaleY());
	        if(shape.hasGeometry() && shape.getDocumentInfo() != null)
	        {
	        	// Text layout happens only here; draw recomputes the rectangle but does not lay
	        	// the text out again.
	        	com.lanrobex.drawing.ShapeRect shapeRect = updateTransform();
	            if(shapeText != null)
	                shapeText.layout(shapeRect, context);
	        }
	        // The fill starts as opaque anti-aliased white, then goes to FillPainter with
	        // shape.getBorderInfo(), the theme's first colour scheme and the scaled width and
	        // height.
	        fillPaint.reset();
	        fillPaint.setAntiAlias(true);
	        fillPaint.setStyle(android.graphics.Paint.Style.FILL);
	        fillPaint.setColor(0xffffffff);
	        fillPaint.setAlpha(255);
	        new com.lanrobex.drawing.FillPainter().paintFill(fillPaint, clipPaint, shape.getBorderInfo(), theme.getColorScheme(0), theme, context, (float)((double)shape.getWidthEmu()*getBaseScaleX()), (float)((double)shape.getHeightEmu()*getBaseScaleY()));
	        // The stroke starts as anti-aliased black before LinePropertyStrokeStyler receives
	        // shape.getFillInfo() and the same scaled size.
	        strokePaint.reset();
	        strokePaint.setAntiAlias(true);
	        strokePaint.setStyle(android.graphics.Paint.Style.STROKE);
	        strokePaint.setColor(0xff000000);
	        new com.lanrobex.drawing.LinePropertyStrokeStyler().applyStroke(strokePaint, shape.getFillInfo(), theme.getColorScheme(0), theme, context, (float)((double)shape.getWidthEmu()*getBaseScaleX()), (float)((double)shape.getHeightEmu()*getBaseScaleY()));
	    }

	    // Text area within the geometry bounds, inset by the shape's margins.
	    private com.lanrobex.drawing.ShapeRect updateTransform()
	    {
	    	// Returns null when there is no document info or no text rectangle; otherwise it
	    	// returns a new rectangle and leaves the stored one untouched.
	    	com.lanrobex.drawing.ShapeRect rect = null;
	        if(shape.getDocumentInfo() != null)
	        {
	            rect = shape.getDocumentInfo().getTextRect();
	            if(rect != null)
	            {
	                // The left, top, right and bottom EMU margins are scaled like the size and
	                // rounded to whole pixels, so 91440 EMU at 0.0001 gives 9.144, which rounds to
	                // 9.
	                int l = (int)java.lang.Math.round((double)shape.getLeftEmu()*getBaseScaleX());
	                int t = (int)java.lang.Math.round((double)shape.getTopEmu()*getBaseScaleY());
	                int r = (int)java.lang.Math.round((double)shape.getRightEmu()*getBaseScaleX());
	                int b = (int)java.lang.Math.round((double)shape.getBottomEmu()*getBaseScaleY());
	                // The text rectangle's origin moves right and down by the left and top
	                // margins.
	                int x = l + rect.getX();
	                int y = t + rect.getY();
	                // The third and fourth values are the text rectangle's right and bottom edges
	                // pulled in by the right and bottom margins; for example, x 10 and width 100
	                // with r 5 give 105.
	                int width = rect.getX() + rect.getWidth() - r;
	                int height = rect.getY() + rect.getHeight() - b;
	                return new com.lanrobex.drawing.ShapeRect(x, y, width, height);
	            }
	        }
	        return rect;
	    }

	    @Override
	    public final void draw(android.graphics.Canvas canvas)
	    {
	        // Paired with the restore on both return paths, so super.draw and everything below run
	        // inside one saved canvas state.
	        canvas.save();
	        super.draw(canvas);
	        java.util.List<com.lanrobex.drawing.GeometryPath> paths = shape.getDocumentInfo().getPaths();
	        if(paths.isEmpty())
	        {
	        	canvas.restore();
	        	return;
	        }
	        if(paths != null)
	        {
	            for (com.lanrobex.drawing.GeometryPath shapePath : paths)
	            {
	                path.reset();
	                java.util.List<com.lanrobex.drawing.PathCommand> commands = shapePath.commands;
	                // Each path has its own coordinate space, and a null path width or height
	                // means it uses the shape's size, which gives a scale of 1. A shape 200 wide
	                // with a path 100 wide gives a scaleX of 2, so a point at x 50 lands at 100.
	                double shapeWidth = shape.getDocumentInfo().getWidth();
	                double shapeHeight = shape.getDocumentInfo().getHeight();
	                
	                java.lang.Double pathWidth = shapePath.width;
	                double pw = pathWidth == null ? shapeWidth : pathWidth.doubleValue();
	                java.lang.Double pathHeight = shapePath.height;
	                double ph = pathHeight == null ? shapeHeight : pathHeight.doubleValue();
	                double scaleX = shapeWidth / pw;
	                double scaleY = shapeHeight / ph;

					// A zero path size gives infinity, or NaN when the shape size is also zero;
					// either case falls back to a scale of 1 so no coordinate becomes non-finite.
					if (Double.isNaN(scaleX) || Double.isInfinite(scaleX)) {
						scaleX = 1;
					}
					if (Double.isNaN(scaleY) || Double.isInfinite(scaleY)) {
						scaleY = 1;
					}
					// pathStart stays true until a command fixes the first point of the current
					// subpath; that point is saved in firstX and firstY so Close can move the
					// current point back to it.
					boolean pathStart = true;
	                double firstX = 0, firstY = 0;
	                // x and y hold the current point in scaled units, and ArcTo needs it because
	                // it derives the ellipse centre from where the pen is.
	                double x = 0, y = 0;

	                for(int i = 0; i <  commands.size(); i++)
	                {
	                	com.lanrobex.drawing.PathCommand command = commands.get(i);
	                    if(command instanceof com.lanrobex.drawing.Close)
	                    {
	                        // After a close, the next point opens a new subpath and the current
	                        // point returns to the subpath's start.
	                        path.close();
	                        pathStart = true;
	                        x = firstX;
	                        y = firstY;
	                    }
	                    else if(command instanceof com.lanrobex.drawing.MoveTo)
	                    {
	                    	com.lanrobex.drawing.MoveTo moveTo = (com.lanrobex.drawing.MoveTo)command;
	                        x = moveTo.x * scaleX;
	                        y = moveTo.y * scaleY;
	                        if(pathStart)
	                        {
	                            pathStart = false;
	                            firstX = x;
	                            firstY = y;
	                        }
	                        path.moveTo((float)x, (float)y);
	                    }
	                    else if(command instanceof com.lanrobex.drawing.LineTo)
	                    {
	                    	com.lanrobex.drawing.LineTo lineTo = (com.lanrobex.drawing.LineTo)command;
	                        x = lineTo.x * scaleX;
	                        y = lineTo.y * scaleY;
	                        if(pathStart)
	                        {
	                            pathStart = false;
	                            firstX = x;
	                            firstY = y;
	                        }
	                        path.lineTo((float)x, (float)y);
	                    }
	                    else if(command instanceof com.lanrobex.drawing.ArcRectTo)
	                    {
	                    	com.lanrobex.drawing.ArcRectTo arc = (com.lanrobex.drawing.ArcRectTo)command;
	                        double left = arc.x * scaleX;
	                        double top = arc.y * scaleY;
	                        double width = arc.width * scaleX;
	                        double height = arc.height * scaleY;
	                        // Angles are divided by 60000 to get the degrees Path.arcTo takes, so
	                        // 5400000 becomes 90.
	                        double startAngle = arc.startAngle / 60000.0;
	                        double sweep = arc.sweepAngle / 60000.0;
	                        // The sweep is clamped to at most 359.985 degrees in either direction,
	                        // so 21600000 (360) becomes 359.985 and -21600000 becomes -359.985.
	                        if(sweep >= 0)
	                            sweep = java.lang.Math.min(sweep, 359.985);
	                        else if(sweep < 0)
	                            sweep = java.lang.Math.max(sweep, -359.985);
	                        arcRect.set((float)left, (float)top, (float)(left + width), (float)(top + height));
	                        path.arcTo(arcRect, (float)startAngle, (float)sweep);
	                    }
	                    else if(command instanceof com.lanrobex.drawing.ArcTo)
	                    {
	                    	com.lanrobex.drawing.ArcTo a = (ArcTo) command;
	                        // The x and y fields serve as the scaled radii of the ellipse.
	                        double radiusX = a.x * scaleX;
	                        double radiusY = a.y * scaleY;
	                        double startAngle = a.startAngle / 60000.0;
	                        double sweep = a.sweepAngle / 60000.0;
	                        // The direction is taken from the sign now because sweep is recomputed
	                        // further down.
	                        boolean clockwise = sweep >= 0;
	                        double startRad = java.lang.Math.toRadians(startAngle);
	                        double endRad = java.lang.Math.toRadians(startAngle + sweep);
	                        double t1 = java.lang.Math.sin(startRad);
	                        double x1 = java.lang.Math.cos(startRad);
	                        double t2 = java.lang.Math.sin(endRad);
	                        double x2  = java.lang.Math.cos(endRad);
	                        // Correct the angles for non-uniform scaling.
	                        if(scaleX != scaleY)
	                        {
	                            // Stretching the sine by scaleY / scaleX moves each angle to where
	                            // it falls on the unequally scaled ellipse; with scaleX 2 and
	                            // scaleY 1, a 45 degree start becomes about 26.6 degrees.
	                            double sx = scaleY / scaleX;
	                            double startScaled = java.lang.Math.atan2(t1 * sx, x1);
	                            double endScaled = java.lang.Math.atan2(t2 * sx, x2);
	                            t1 = java.lang.Math.sin(startScaled);
	                            x1 = java.lang.Math.cos(startScaled);
	                            t2 = java.lang.Math.sin(endScaled);
	                            x2 = java.lang.Math.cos(endScaled);
	                        }
	                        // The arc starts at the current point, so the ellipse centre is derived from it.
	                        double centerRad = java.lang.Math.atan2(radiusX * t1, radiusY * x1);
	                        // For a circle of radius 10 starting at angle 0, centerRad is 0 and
	                        // the centre lies 10 units left of the current point.
	                        double cx = x - radiusX * java.lang.Math.cos(centerRad);
	                        double cy = y - radiusY * java.lang.Math.sin(centerRad);
	                        arcRect.set((float)(cx - radiusX), (float)(cy - radiusY), (float)(cx + radiusX), (float)(cy + radiusY));
	                        // angle1 is the same parametric angle as centerRad, converted to
	                        // degrees, so the arc begins exactly at the current point.
	                        double s = java.lang.Math.atan2(radiusX * t1, radiusY * x1);
	                        double angle1 = java.lang.Math.toDegrees(s);
	                        double x4 = java.lang.Math.atan2(radiusX * t2, radiusY * x2);
	                        double angle2 = java.lang.Math.toDegrees(x4);
	                        // The raw difference is wrapped into the requested direction and then
	                        // clamped; going clockwise from 170 to -170 gives -340, which becomes
	                        // 20.
	                        double diffSweep = angle2 - angle1;
	                        if(clockwise)
	                            sweep = java.lang.Math.min(diffSweep > 0 ? diffSweep : diffSweep + 360.0, 359.985);
	                        else
	                            sweep = java.lang.Math.max(diffSweep < 0 ? diffSweep : diffSweep - 360.0, -359.985);

	                        path.arcTo(arcRect, (float)angle1, (float)sweep);
	                        // The arc's end point on the ellipse becomes the new current point, so
	                        // the following commands continue from it.
	                        t2 = java.lang.Math.atan2(radiusX * t2, radiusY * x2);
	                        x = cx + radiusX * java.lang.Math.cos(t2);
	                        y = cy + radiusY * java.lang.Math.sin(t2);
	                        // When an arc opens a subpath, its end point rather than its start is
	                        // saved as the subpath start.
	                        if(pathStart)
	                        {
	                            firstX = x;
	                            firstY = y;
	                            pathStart = false;
	                        }
	                    }
	                    else if(command instanceof com.lanrobex.drawing.QuadTo)
	                    {
	                    	com.lanrobex.drawing.QuadTo quadTo = (com.lanrobex.drawing.QuadTo)command;
	                        // x2 and y2 are the end point and the new current point, while x and y
	                        // are the control point.
	                        x = quadTo.x2 * scaleX;
	                        y = quadTo.y2 * scaleY;
	                        path.quadTo((float)(quadTo.x * scaleX), (float)(quadTo.y * scaleY), (float)x, (float)y);
	                        if(pathStart)
	                        {
	                            firstX = x;
	                            firstY = y;
	                            pathStart = false;
	                        }

	                    }
	                    else if(command instanceof com.lanrobex.drawing.CubicBezierTo)
	                    {
	                    	com.lanrobex.drawing.CubicBezierTo cubicTo = (CubicBezierTo) command;
	                        // x3 and y3 are the end point and the new current point, while x, y
	                        // and x2, y2 are the two control points.
	                        x = cubicTo.x3 * scaleX;
	                        y = cubicTo.y3 * scaleY;
	                        path.cubicTo((float)(cubicTo.x * scaleX), (float)(cubicTo.y * scaleY), (float)(cubicTo.x2 * scaleX), (float)(cubicTo.y2 * scaleY), (float)x, (float)y);
	                        if(pathStart)
	                        {
	                            firstX = x;
	                            firstY = y;
	                            pathStart = false;
	                        }
	                    }
	                }

	                // A path whose fill mode is None is only stroked. The ColorFilterFactory
	                // filter for the fill mode is used only when the paint has no filter of its
	                // own, and the original filter is put back afterwards so the next path starts
	                // from it.
	                if(shapePath.fillMode != com.lanrobex.drawing.PathFillMode.None)
	                {
	                	android.graphics.ColorFilter cf =  fillPaint.getColorFilter();
	                	com.lanrobex.drawing.ColorFilterFactory filterFile = com.lanrobex.drawing.ColorFilterFactory.INSTANCE;
	                	android.graphics.ColorFilter fill =  com.lanrobex.drawing.ColorFilterFactory.createFilter(shapePath.fillMode); 
	                	if (cf == null && fill != null) {
	                		fillPaint.setColorFilter(fill);
	                	}
	                	// For a GroupFill, the clip paint is drawn after the fill over the
	                	// rectangle from 0,0 to the shape's width and height.
	                	if (com.lanrobex.drawing.GroupFill.class.isInstance(shape.getBorderInfo())) {
	                		canvas.drawPath(path, fillPaint);
	                		android.graphics.Path clip = new android.graphics.Path();
	                		android.graphics.RectF rect = new android.graphics.RectF(0, 0, (float) shapeWidth,
	                				(float) shapeHeight);
	                		clip.addRect(rect, android.graphics.Path.Direction.CW);
	                		canvas.drawPath(clip, clipPaint);
	                	} else {
	                		canvas.drawPath(path, fillPaint);
	                	}
	                	fillPaint.setColorFilter(cf);
	                }

	                if(shapePath.stroke && strokePaint != null)
	                    canvas.drawPath(path, strokePaint);
	            }

	            // Text draws after all paths, so it sits above the fills and strokes.
	            if(shape.hasGeometry() && shape.getDocumentInfo() != null)
	            {
	            	com.lanrobex.drawing.ShapeRect bounds = shape.getDocumentInfo().getTextRect();
	                if(bounds != null && shapeText != null)
	                {
	                	com.lanrobex.drawing.ShapeRect transform = updateTransform();
	                    if(transform != null)
	                    {
	                        // The nested save keeps the clip and translation out of the outer
	                        // state. The clip uses the raw text rectangle, while the origin comes
	                        // from the margin-inset one.
	                        canvas.save();
	                        int x1 = bounds.getX();
	                        int y1 = bounds.getY();
	                        int x2 = bounds.getX() + bounds.getWidth();
	                        int y2 = bounds.getY() + bounds.getHeight();
	                        canvas.clipRect(new android.graphics.Rect(x1, y1, x2, y2));
	                        canvas.translate((float)transform.getX(), (float)transform.getY());
	                        shapeText.draw(canvas, context);
	                        canvas.restore();
	                    }
	                }
	            }

	            canvas.restore();
	        }
	    }
}

/*
 * Draws a geometry-based shape whose fill and stroke come from properties that initShape sets up
 * and copyFrom relinks to another renderer's. draw walks each path of the geometry, scales its
 * commands to the renderer's size and builds one Android Path per subpath. While doing so it
 * records, for every open contour, its start and end points with the direction of the first and
 * last segment, which become arrowheads appended to the path before it is stroked. The Path, arc
 * rectangle and point lists are fields that resetPaths recreates and draw reuses for every
 * subpath.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

public abstract class ShapeRenderer extends Renderer {
  private Paint fillPaint;
  private Paint strokePaint;

  /**
   * Fill definition from the shape, or the style-derived fill when the shape has none; read by
   * applyFill.
   */
  private ValueHolder fillColor;
  private ValueHolder fillModifier;
  /**
   * Stroke properties: the shape's own set, whose parent is the style's set when the style
   * provides one; arrowhead and width properties are read from it in draw.
   */
  private InheritedShapeProperties strokeStyle;
  private ValueHolder strokeModifier;
  private ValueHolder geometry;

  private Path path;
  private RectF arcBounds;
  /**
   * Pairs of (contour end point, direction of its last segment) collected in draw for tail
   * arrowheads; headPoints holds the contour start and the reversed direction of its first
   * segment.
   */
  private List tailPoints;
  private List headPoints;

  public ShapeRenderer(RenderContext ctx, SlideBase element, PropertiedShape shape, RenderOptions opts) {
    super(ctx, element, shape, opts);
    // initShape runs from this constructor, so an override in a subclass executes before that
    // subclass's own fields are initialised.
    initShape();
  }

  protected void initShape() {
    PropertiedShape shape = (PropertiedShape) super.shape;
    SlideBase element = super.element;
    StylePropertySet fillProps;
    {
      GeometryHolder geom = ((PropertiedShape) super.shape).getTextStyle();
      Geometry preset = null;
      if (geom != null) {
        preset = geom.getShape();
      }
      // A shape without geometry is drawn as the "Rect" preset.
      if (preset == null) {
        preset = PresetGeometries.create("Rect");
      }
      Geometry geomCopy;
      try {
        // resetPaths resizes the geometry, so it works on a clone rather than on the object
        // returned by the shape.
        geomCopy = (Geometry) preset.clone();
      } catch (CloneNotSupportedException e) {
        throw new RuntimeException(e);
      }
      geometry = new ValueHolder(geomCopy);
    }
    resetPaths();
    {
      Fill fill = shape.getPaint();
      if (fill == null) {
        fill = shape.getTransform(element.getStyle());
      }
      fillColor = new ValueHolder(fill);
    }
    fillModifier = new ValueHolder(shape.getFillColor());
    fillPaint = new Paint();
    applyFill(fillPaint);
    {
      strokeStyle = new InheritedShapeProperties(shape.getTextProps());
      fillProps = shape.getFillProps(element.getStyle());
      if (fillProps != null) {
        InheritedShapeProperties shapeProps = new InheritedShapeProperties(fillProps);
        strokeStyle.parent = shapeProps;
      }
    }
    strokeModifier = new ValueHolder(shape.getLineColor());
    strokePaint = new Paint();
    applyStroke();
  }

  @Override
  public void copyFrom(Renderer other) {
    super.copyFrom(other);
    Preconditions.checkArgument(ShapeRenderer.class.isInstance(other));
    ShapeRenderer that = (ShapeRenderer) other;
    // Each holder is pointed at the matching holder of the other renderer, then paths and paints
    // are rebuilt from the new values.
    geometry.value = that.geometry;
    resetPaths();
    fillColor.value = that.fillColor;
    fillModifier.value = that.fillModifier;
    applyFill(fillPaint);
    {
      // Hooks the other renderer's stroke properties onto the top of this chain: above the style
      // set when there is one, otherwise directly above the shape's own set, so lookups go own,
      // style, then other.
      InheritedShapeProperties child = strokeStyle;
      (child.parent != null ? child.parent : child).parent = that.strokeStyle;
    }
    strokeModifier.value = that.strokeModifier;
    applyStroke();
  }

  @Override
  public void invalidate() {
    super.invalidate();
    // The geometry size and both paints depend on width and height, so all three are redone.
    resetPaths();
    applyFill(fillPaint);
    applyStroke();
  }

  private void resetPaths() {
    Geometry shape = (Geometry) geometry.get();
    shape.setSize(getWidth(), getHeight());
    path = new Path();
    arcBounds = new RectF();
    tailPoints = new ArrayList();
    headPoints = new ArrayList();
  }

  protected final ShapeRect getBounds() {
    ShapeRect rect = ((Geometry) geometry.get()).getTextRect();
    if (rect == null) {
      rect = new ShapeRect(0, 0,
          (int) getWidth(), (int) getHeight());
    }
    return rect;
  }

  protected void applyFill(Paint p) {
    p.reset();
    p.setAntiAlias(true);
    p.setStyle(Paint.Style.FILL);
    ColorScheme colors = super.element.getColorScheme();
    // A modifier colour wraps the scheme so the fill resolves against it; applyStroke does the
    // same with strokeModifier.
    if (fillModifier.get() != null) {
      colors = new StyleColorOverride(colors, (DrawingColor) fillModifier.get());
    }
    Fill fillColor = (Fill) this.fillColor.get();
    FillPainter.INSTANCE.apply(p, fillColor, colors, getWidth(), getHeight(), super.element.presentationContext, getRenderContext());
  }

  private void applyStroke() {
    strokePaint.reset();
    strokePaint.setAntiAlias(true);
    strokePaint.setStyle(Paint.Style.STROKE);
    ColorScheme colors = super.element.getColorScheme();
    if (strokeModifier.get() != null) {
      colors = new StyleColorOverride(colors, (DrawingColor) strokeModifier.get());
    }
    StrokeStyler styler = new StrokeStyler();
    styler.applyStroke(strokePaint, strokeStyle, colors, getWidth(), getHeight(), getRenderContext(), super.element.presentationContext);
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    Geometry shape = (Geometry) geometry.get();
    if (shape != null) {
      List paths = shape.getPaths();
      double scaleX, scaleY;
      scaleX = shape.getWidth();
      scaleY = shape.getHeight();
      // last keeps only the first direction set after each clear, the reversed first segment
      // pointing back at the contour start; fwd follows every segment, so it ends up with the last
      // one's direction.
      DirectedPoint last = DirectedPoint.create(false);
      DirectedPoint fwd = DirectedPoint.create(true);

      for (Object pathObj : paths) {
        GeometryPath localPath = (GeometryPath) pathObj;
        path.reset();
        tailPoints.clear();
        headPoints.clear();

        // prev holds the contour's start and current the pen position, both in scaled canvas
        // coordinates.
        Point prev = Point.of(Double.NaN, Double.NaN);
        Point current = Point.of(Double.NaN, Double.NaN);
        last.clear();
        fwd.clear();

        double localScaleX, localScaleY;
        localScaleX = getScale(scaleX, localPath.width);
        localScaleY = getScale(scaleY, localPath.height);
        // True until a MoveTo starts a contour and again after Close; while true, every command
        // but MoveTo is skipped.
        boolean newContour = true;
        for (Object cmdObj : localPath.commands) {
          PathCommand cmd = (PathCommand) cmdObj;
          if (cmd instanceof MoveTo) {
            MoveTo e = (MoveTo) cmd;
            double endPointX, endPointY;
            endPointX = e.x;
            endPointY = e.y;
            double arrowEndPointX, arrowEndPointY;
            arrowEndPointX = endPointX * localScaleX;
            arrowEndPointY = endPointY * localScaleY;
            {
              path.moveTo((float) arrowEndPointX, (float) arrowEndPointY);
              if (!newContour) {
                // A MoveTo ends the previous open contour; arrow anchors are recorded only when
                // the pen moved away from its start, so a degenerate contour gets no arrowheads.
                if (current.x != prev.x || current.y != prev.y) {
                  if (fwd.isValid()) {
                    tailPoints.add(Pair.create(current.copy(), fwd.duplicate()));
                  }
                  if (last.isValid()) {
                    headPoints.add(Pair.create(prev.copy(), last.duplicate()));
                  }
                }
              }
              // clear dirs
              last.clear();
              fwd.clear();
              prev.setPoint(arrowEndPointX, arrowEndPointY);
              current.setPoint(arrowEndPointX, arrowEndPointY);
              newContour = false;
            }
          } else if (!newContour) {
            if (cmd instanceof Close) {
              path.close();
              // Close sets newContour, so neither the next MoveTo nor the end of the path records
              // arrowheads for a closed contour.
              fwd.clear();
              newContour = true;
            } else if (cmd instanceof LineTo) {
              LineTo e = (LineTo) cmd;
              double endPointX, endPointY;
              endPointX = e.x;
              endPointY = e.y;
              double arrowEndPointX, arrowEndPointY;
              arrowEndPointX = endPointX * localScaleX;
              arrowEndPointY = endPointY * localScaleY;
              {
                path.lineTo((float) arrowEndPointX, (float) arrowEndPointY);
                // For a segment from (0,0) to (30,40), last becomes (-30,-40) if this is the
                // contour's first segment, and fwd becomes (30,40).
                last.setPoint(current.x - arrowEndPointX, current.y - arrowEndPointY);
                fwd.setPoint(arrowEndPointX - current.x, arrowEndPointY - current.y);
                current.setPoint(arrowEndPointX, arrowEndPointY);
              }
            } else if (cmd instanceof ArcTo) {
              ArcTo e = (ArcTo) cmd;
              double endPointX, endPointY;
              // ArcTo's x and y are the ellipse radii, scaled here; the arc starts at the current
              // pen position.
              endPointX = e.x * localScaleX;
              endPointY = e.y * localScaleY;
              double startAngleOnCanvas, sweepAngleOnCanvas;
              {
                double startAngle, swingAngle;
                // Angles are stored in 60000ths of a degree, so 5400000 is 90 degrees.
                startAngle = e.startAngle / 60000D;
                swingAngle = e.sweepAngle / 60000D;
                boolean sweepPos = swingAngle >= 0D;
                double ss, cs, se, ce;
                ss = sin(Math.toRadians(startAngle));
                cs = cos(Math.toRadians(startAngle));
                se = sin(Math.toRadians(startAngle + swingAngle));
                ce = cos(Math.toRadians(startAngle + swingAngle));
                // With unequal scales, start and end angles are recomputed in radians with their
                // sine weighted by localScaleY/localScaleX, and the sines and cosines are retaken
                // from them; swingAngle now holds the end angle, not the sweep.
                if (localScaleX != localScaleY) {
                  startAngle = atan2(ss * (localScaleY / localScaleX), cs);
                  swingAngle = atan2(se * (localScaleY / localScaleX), ce);
                  ss = sin(startAngle);
                  cs = cos(startAngle);
                  se = sin(swingAngle);
                  ce = cos(swingAngle);
                }
                // Parametric angle of the start point on the ellipse with radii endPointX and
                // endPointY; subtracting the radius-scaled cosine and sine from the pen position
                // gives the ellipse centre in startX and startY.
                double startE = atan2(endPointX * ss, endPointY * cs);
                double startEx = cos(startE);
                double startEy = sin(startE);
                double startX = current.x - (endPointX * startEx), startY = current.y - (endPointY * startEy);
                // last gets the reversed tangent at the arc start, following the sweep's sign.
                if (sweepPos) {
                  // clockwise
                  last.setPoint(startEy * endPointX, startEx * -endPointY);
                } else {
                  last.setPoint(startEy * -endPointX, startEx * endPointY);
                }
                {
                  double sweepAngle;
                  startAngle = Math.toDegrees(atan2(endPointX * ss, endPointY * cs));
                  sweepAngle = Math.toDegrees(atan2(endPointX * se, endPointY * ce)) - startAngle;
                  {
                    // The sweep takes the sign of the requested sweep and stays just short of a
                    // full turn; a requested +360 degrees from 0 gives a difference of about 0,
                    // which becomes 360 and is clamped to 359.985.
                    if (sweepPos) {
                      if (sweepAngle <= 0D) sweepAngle += 360D;
                      sweepAngle = Math.min(sweepAngle, 359.985D);
                    } else {
                      if (sweepAngle >= 0D) sweepAngle -= 360D;
                      sweepAngle = Math.max(sweepAngle, -359.985D);
                    }
                    startAngleOnCanvas = startAngle;
                    sweepAngleOnCanvas = sweepAngle;
                  }
                }
                {
                  arcBounds.set(
                      (float) (startX - endPointX),
                      (float) (startY - endPointY),
                      (float) (startX + endPointX),
                      (float) (startY + endPointY)
                  );
                  path.arcTo(arcBounds,
                      (float) startAngleOnCanvas,
                      (float) sweepAngleOnCanvas);
                  // Parametric angle of the end point; adding it to the centre moves startX and
                  // startY onto the arc's end, which becomes the pen position.
                  startE = atan2(se * endPointX, ce * endPointY);
                  startEx = cos(startE);
                  startEy = sin(startE);
                  startX = startX + (endPointX * startEx);
                  startY = startY + (endPointY * startEy);
                  if (sweepPos) {
                    // clockwise
                    fwd.setPoint(-endPointX * startEy, endPointY * startEx);
                  } else {
                    fwd.setPoint(endPointX * startEy, -endPointY * startEx);
                  }
                  current.setPoint(startX, startY);
                }
              }
            } else if (cmd instanceof QuadTo) {
              QuadTo e = (QuadTo) cmd;
              double endPointX, endPointY;
              endPointX = e.x;
              endPointY = e.y;
              double ctrlPointX, ctrlPointY;
              ctrlPointX = e.x2;
              ctrlPointY = e.y2;
              {
                endPointX *= localScaleX;
                endPointY *= localScaleY;
                ctrlPointX *= localScaleX;
                ctrlPointY *= localScaleY;
                // The command's first pair is the control point and x2/y2 the end point, matching
                // quadTo's argument order; fwd runs from control to end.
                path.quadTo((float) endPointX, (float) endPointY,
                    (float) ctrlPointX, (float) ctrlPointY);
                last.setPoint(current.x - endPointX, current.y - endPointY);
                fwd.setPoint(ctrlPointX - endPointX, ctrlPointY - endPointY);
                current.setPoint(ctrlPointX, ctrlPointY);
              }
            } else if (cmd instanceof CubicBezierTo) {
              CubicBezierTo e = (CubicBezierTo) cmd;
              double endPointX, endPointY;
              endPointX = e.x;
              endPointY = e.y;
              double ctrlPoint1X, ctrlPoint1Y, ctrlPoint2X, ctrlPoint2Y;
              ctrlPoint1X = e.x2;
              ctrlPoint1Y = e.y2;
              ctrlPoint2X = e.x3;
              ctrlPoint2Y = e.y3;
              {
                endPointX *= localScaleX;
                endPointY *= localScaleY;
                ctrlPoint1X *= localScaleX;
                ctrlPoint1Y *= localScaleY;
                ctrlPoint2X *= localScaleX;
                ctrlPoint2Y *= localScaleY;
                // x/y and x2/y2 are the two control points and x3/y3 the end, so fwd runs from the
                // second control point to the end and last from the first control point back to
                // the pen position.
                path.cubicTo((float) endPointX, (float) endPointY,
                    (float) ctrlPoint1X, (float) ctrlPoint1Y,
                    (float) ctrlPoint2X, (float) ctrlPoint2Y);
                last.setPoint(current.x - endPointX, current.y - endPointY);
                fwd.setPoint(ctrlPoint2X - ctrlPoint1X, ctrlPoint2Y - ctrlPoint1Y);
                current.setPoint(ctrlPoint2X, ctrlPoint2Y);
              }
            }
          }
        }
        // The path's final contour, if still open, gets the same arrow-anchor check as one ended
        // by a MoveTo.
        if (!newContour) {
          if (current.x != prev.x || current.y != prev.y) {
            if (fwd.isValid()) {
              tailPoints.add(Pair.create(current.copy(), fwd.duplicate()));
            }
            if (last.isValid()) {
              headPoints.add(Pair.create(prev.copy(), last.duplicate()));
            }
          }
        }
        if (localPath.fillMode != PathFillMode.None) {
          ColorFilter oldFilter = fillPaint.getColorFilter();
          // The fill mode's colour filter is used only when the paint has none of its own, and the
          // previous filter is restored after filling.
          ColorFilter newFilter = ColorFilterFactory.createFilter(localPath.fillMode);
          if (oldFilter == null) {
            if (newFilter != null) {
              fillPaint.setColorFilter(newFilter);
            }
          }
          canvas.drawPath(path, fillPaint);
          fillPaint.setColorFilter(oldFilter);
        }
        // A subpath is stroked only when its stroke flag is set. Arrowheads are appended to the
        // same path, so they are stroked with it.
        if (localPath.stroke && strokePaint != null) {
          // The head style (1805) is drawn at contour starts from headPoints and the tail style
          // (1808) at contour ends from tailPoints; NONE skips that end.
          ArrowHead headHead = (ArrowHead) ((EnumPropertyValue) strokeStyle.getProperty(1805)).getEnum();
          ArrowHead headTail = (ArrowHead) ((EnumPropertyValue) strokeStyle.getProperty(1808)).getEnum();
          float minStroke = 4;
          // Arrow sizes scale with the stroke width in pixels, but never from less than 4; a
          // 1.5-pixel line still yields arrows sized as for 4 pixels.
          float stroke = Math.max(minStroke, getRenderContext().toPixels(strokeStyle.getLevel()));
          if (headHead != ArrowHead.NONE) {
            float baseHead = stroke * ((LineEndSize) ((EnumPropertyValue) strokeStyle.getProperty(1807)).getEnum()).size;
            float sizeHead = stroke * ((ArrowSize) ((EnumPropertyValue) strokeStyle.getProperty(1806)).getEnum()).size;
            for (Object pointObj : headPoints) {
              Pair pair = (Pair) pointObj;
              drawArrowHead(path, pair, baseHead, sizeHead);
            }
          }
          if (headTail != ArrowHead.NONE) {
            float baseTail = stroke * ((LineEndSize) ((EnumPropertyValue) strokeStyle.getProperty(1810)).getEnum()).size;
            float sizeTail = stroke * ((ArrowSize) ((EnumPropertyValue) strokeStyle.getProperty(1809)).getEnum()).size;
            for (Object pointObj : tailPoints) {
              Pair pair = (Pair) pointObj;
              drawArrowHead(path, pair, baseTail, sizeTail);
            }
          }
          canvas.drawPath(path, strokePaint);
        }
      }
    }
  }

  /**
   * Ratio of geometry size to the path's declared size; with geometry width 200 and path width 100
   * the x scale is 2, and a missing size or one below 1 gives 1.
   */
  private static double getScale(double scaleX, Double d) {
    double scaleX_;
    scaleX_ = 1D;
    if (d != null) {
      double p;
      p = d;
      if (!(p < 1D)) {
        scaleX_ = scaleX / p;
      }
    }
    return scaleX_;
  }

  /**
   * Appends an open V with its tip at the pair's point and wings sizeHead back along the direction
   * and baseHead/2 to each side; point (100,50), direction (1,0), base 8, size 12 gives (88,46),
   * (100,50), (88,54).
   */
  private static void drawArrowHead(Path path, Pair pair, float baseHead, float sizeHead) {
    double angle = atan2(((DirectedPoint) pair.second).y, ((DirectedPoint) pair.second).x);
    double s = sin(angle), c = cos(angle);
    double p1x = ((Point) pair.first).x + (baseHead / 2) * s - sizeHead * c;
    double p1y = ((Point) pair.first).y - (baseHead / 2) * c - sizeHead * s;
    double p2x = ((Point) pair.first).x - (baseHead / 2) * s - sizeHead * c;
    double p2y = ((Point) pair.first).y + (baseHead / 2) * c - sizeHead * s;
    path.moveTo((float) p1x, (float) p1y);
    path.lineTo((float) ((Point) pair.first).x, (float) ((Point) pair.first).y);
    path.lineTo((float) p2x, (float) p2y);
  }
}

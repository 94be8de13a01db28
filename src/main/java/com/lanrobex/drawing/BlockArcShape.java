/*
 * Builds a closed band between an inner circle and an outer circle in a 21600-unit square, with
 * angles stored as degrees times 65536. The constructors set the two adjustments. updateGuides
 * turns them into a radius, arc angles and text-box corners. getPaths and getTextRect only read
 * those fields, so updateGuides must run first for their results to match the adjustments.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BlockArcShape extends Geometry {
    /**
     * Angle in degrees times 65536; the default 180 * 65536 stands for 180 degrees.
     */
    private double adjustment1;

    private double adjustment2;

    /**
     * Inner circle radius, copied from adjustment2; the outer circle always has radius 10800.
     */
    private double radius;
    private double startAngle;
    private double endAngle;

    private double arcStartY;
    private double arcEndY;

    private double startX;
    private double startY;

    private double endX;
    private double endY;

    public BlockArcShape() {
        adjustment1 = 180 * 65536;
        adjustment2 = 5400;
    }

    public BlockArcShape(double adjustment1, double adjustment2) {
        this();
        this.adjustment1 = adjustment1;
        this.adjustment2 = adjustment2;
    }

    /**
     * Keys "adj1" and "adj2" override the defaults set by this(). A missing key keeps its default,
     * and a value that is not a Double throws ClassCastException.
     */
    public BlockArcShape(Map adjusts) {
        this();
        Double d = (Double) adjusts.get("adj1");
        if (d != null)
            adjustment1 = d;
        d = (Double) adjusts.get("adj2");
        if (d != null)
            adjustment2 = d;
    }

    @Override
    public final List getPaths() {
        List result = new ArrayList();
        final GeometryPath path = new GeometryPath();
        path.width = 21600;
        path.height = 21600;

        double[] tmp;
        // Dividing by -65536 gives degrees with the sign flipped, and multiplying by 60000
        // rescales them for ArcTo. The inner arc starts here; a line then joins the outer circle
        // of radius 10800, whose arc runs back.
        tmp = ellipsePoint(radius, radius, startAngle / -65536);
        path.add(new MoveTo(10800 + tmp[0], 10800 + tmp[1]));
        path.add(new ArcTo(radius, radius, startAngle / -65536 * 60000, arcStartY / -65536 * 60000));
        tmp = ellipsePoint(10800, 10800, endAngle / -65536);
        path.add(new LineTo(10800 + tmp[0], 10800 + tmp[1]));
        path.add(new ArcTo(10800, 10800, endAngle / -65536 * 60000, arcEndY / -65536 * 60000));
        path.add(new Close());

        result.add(path);

        return result;
    }

    @Override
    public final ShapeRect getTextRect() {
        // Guides are in the 21600 square, so each is divided by 21600, scaled by the shape's width
        // or height, then truncated by the int cast.
        return new ShapeRect((int) (startX / 21600 * width),
                (int) (startY / 21600 * height),
                (int) (endX / 21600 * width),
                (int) (endY / 21600 * height));
    }

    @Override
    protected final void updateGuides() {
        radius = adjustment2;
        // Both angles are stored negated because getPaths divides by -65536. With the default,
        // startAngle becomes 180 degrees there and endAngle becomes 0.
        startAngle = 0 - adjustment1;
        endAngle = adjustment1 - 180 * 65536;
        // sweep angle derived from the doubled adjust angle, wrapped by full turns
        double doubledAngle = Math.abs(adjustment1) - 90 * 65536 > 0
                ? (adjustment1 + 90 * 65536) * 2
                : (adjustment1 - 90 * 65536) * 2;
        // For the default adjustment1, doubledAngle is (180 + 90) * 2 = 540 degrees-times-65536
        // and the wrap gives 180. The next step subtracts another full turn, so arcStartY is -180
        // * 65536 and arcEndY is +180 * 65536.
        double wrappedAngle = doubledAngle > 0 ? doubledAngle - 360 * 65536 : doubledAngle;
        arcStartY = wrappedAngle > 0 ? wrappedAngle - 360 * 65536 : wrappedAngle;
        arcEndY = 0 - arcStartY;

        // The nested tests split adjustment1 into ranges around -90, 0 and 90 degrees, all times
        // 65536. For the default 180 degrees, startX and startY are 0, and endX mirrors startX to
        // 21600.
        startX = adjustment1 + 90 * 65536 > 0
                ? adjustment1 > 0
                        ? adjustment1 - 90 * 65536 > 0 ? 0 :
                                10800 * Math.cos(Math.toRadians(adjustment1 / 65535)) + 10800
                        : 0
                : 10800 * Math.cos(Math.toRadians(adjustment1 / 65535)) + 10800;
        endX = 21600 - startX;
        startY = adjustment1 + 90 * 65536 > 0
                ? adjustment1 > 0
                        ? adjustment1 - 90 * 65536 > 0 ? 0 :
                                adjustment2 * Math.sin(Math.toRadians(adjustment1 / 65535)) + 10800
                        : 10800 * Math.sin(Math.toRadians(adjustment1 / 65535)) + 10800
                : 0;
        // For the default, endY is 10800 plus 10800 times the sine of just over 180 degrees, which
        // is close to 10800, so the text box covers roughly the upper half.
        endY = adjustment1 + 90 * 65536 > 0
                ? adjustment1 - 90 * 65536 > 0
                        ? 10800 * Math.sin(Math.toRadians(adjustment1 / 65535)) + 10800
                        : 21600
                : adjustment2 * Math.sin(Math.toRadians(adjustment1 / 65535)) + 10800;
    }
}

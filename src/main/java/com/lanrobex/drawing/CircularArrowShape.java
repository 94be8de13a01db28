/*
 * Builds a circular arrow in a 21600-unit square: a band between a circle of radius adjustment3
 * and one of radius 10800, ending in a head. adjustment1 and adjustment2 are angles in degrees
 * times 65536. updateGuides derives the arc angles and five head points from them. getPaths traces
 * the inner arc, a line out to the outer circle, the outer arc back, and the head before closing.
 * getTextRect uses fixed fractions and reads no guides.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CircularArrowShape extends Geometry {
    private double adjustment1;

    private double adjustment2;

    private double adjustment3;

    private double startAngle;
    private double endAngle;

    /**
     * Sweep of the inner arc; sweepAngleB holds its negation, so the outer arc runs back the other
     * way.
     */
    private double sweepAngleA;
    private double sweepAngleB;

    private double radius;

    private double pointX1;
    private double pointY1;
    private double pointX2;
    private double pointY2;
    private double pointX3;
    private double pointY3;
    private double pointX4;
    private double pointY4;
    private double pointX5;
    private double pointY5;

    public CircularArrowShape() {
        adjustment1 = -180 * 65536;
        adjustment2 = 0;
        adjustment3 = 5400;
    }

    public CircularArrowShape(double adjustment1, double adjustment2, double adjustment3) {
        this();
        this.adjustment1 = adjustment1;
        this.adjustment2 = adjustment2;
        this.adjustment3 = adjustment3;
    }

    /**
     * Missing "adj1" to "adj3" keys keep the defaults from this(); any value that is not a Double
     * throws ClassCastException.
     */
    public CircularArrowShape(Map adjusts) {
        this();
        Double d = (Double) adjusts.get("adj1");
        if (d != null)
            adjustment1 = d;
        d = (Double) adjusts.get("adj2");
        if (d != null)
            adjustment2 = d;
        d = (Double) adjusts.get("adj3");
        if (d != null)
            adjustment3 = d;
    }

    @Override
    public final List getPaths() {
        List result = new ArrayList();
        final GeometryPath path = new GeometryPath();
        path.width = 21600;
        path.height = 21600;

        double[] tmp;
        tmp = ellipsePoint(radius, radius, startAngle / -65536);
        path.add(new MoveTo(10800 + tmp[0], 10800 + tmp[1]));
        path.add(new ArcTo(radius, radius, startAngle / -65536 * 60000, sweepAngleA / -65536 * 60000));
        tmp = ellipsePoint(10800, 10800, endAngle / -65536);
        path.add(new LineTo(10800 + tmp[0], 10800 + tmp[1]));
        path.add(new ArcTo(10800, 10800, endAngle / -65536 * 60000, sweepAngleB / -65536 * 60000));
        // With the defaults, the head runs through (21600, 10800), (24300, 10800), (18900, 16200),
        // (13500, 10800) and (16200, 10800), so one point lies past the square's right edge.
        path.add(new LineTo(pointX4, pointY4));
        path.add(new LineTo(pointX2, pointY2));
        path.add(new LineTo(pointX3, pointY3));
        path.add(new LineTo(pointX1, pointY1));
        path.add(new LineTo(pointX5, pointY5));
        path.add(new Close());

        result.add(path);

        return result;
    }

    @Override
    public final ShapeRect getTextRect() {
        // The two fractions add up to 1, so the box is inset equally on opposite sides; a width of
        // 200 gives 29 and 170 after truncation.
        return new ShapeRect((int) (width * 0.1464351851851852),
                (int) (height * 0.1464351851851852),
                (int) (width * 0.8535648148148148),
                (int) (height * 0.8535648148148148));
    }

    @Override
    protected final void updateGuides() {
        startAngle = 0 - adjustment2;
        // A difference of zero or less gets a full turn added, so adjustment2 equal to adjustment1
        // gives a 360-degree sweep rather than none.
        sweepAngleA = adjustment2 - adjustment1 > 0 ? adjustment2 - adjustment1 : adjustment2 - adjustment1 + 360 * 65536 - 0;
        sweepAngleB = 0 - (adjustment2 - adjustment1 > 0 ? adjustment2 - adjustment1 : adjustment2 - adjustment1 + 360 * 65536 - 0);
        radius = adjustment3;
        endAngle = 0 - adjustment1;
        // Points 1, 2, 4 and 5 lie along the direction adjustment2 / 65535 degrees from (10800,
        // 10800). With the default 0, cosine is 1 and sine is 0, so point 1 sits at x 13500, 2700
        // inside the inner radius.
        pointX1 = (10800 + (adjustment3 - 0 - 2700) * Math.cos(Math.toRadians(adjustment2 / 65535))) - 0;
        pointY1 = (10800 + (adjustment3 - 0 - 2700) * Math.sin(Math.toRadians(adjustment2 / 65535))) - 0;
        pointX2 = (10800 + (10800 + 2700) * Math.cos(Math.toRadians(adjustment2 / 65535))) - 0;
        pointY2 = (10800 + (10800 + 2700) * Math.sin(Math.toRadians(adjustment2 / 65535))) - 0;
        // Point 3 is offset sideways from that direction. With the defaults it is (8100 + 10800,
        // 8100 + 10800 - 2700) = (18900, 16200), the only head point off the line.
        pointX3 = (adjustment3 - 2700) * Math.sin(Math.toRadians(adjustment2 / 65535))
                + ((adjustment3 / 2 + 5400) * Math.cos(Math.toRadians(adjustment2 / 65535)) + 10800)
                - (adjustment3 / 2 + 5400) * Math.sin(Math.toRadians(adjustment2 / 65535));
        pointY3 = (adjustment3 / 2 + 5400) * Math.sin(Math.toRadians(adjustment2 / 65535))
                + ((adjustment3 / 2 + 5400) * Math.cos(Math.toRadians(adjustment2 / 65535)) + 10800)
                - (adjustment3 - 2700) * Math.cos(Math.toRadians(adjustment2 / 65535));
        pointX4 = (10800 + 10800 * Math.cos(Math.toRadians(adjustment2 / 65535))) - 0;
        pointY4 = (10800 + 10800 * Math.sin(Math.toRadians(adjustment2 / 65535))) - 0;
        pointX5 = (10800 + adjustment3 * Math.cos(Math.toRadians(adjustment2 / 65535))) - 0;
        pointY5 = (10800 + adjustment3 * Math.sin(Math.toRadians(adjustment2 / 65535))) - 0;
    }
}

/*
 * Traces one closed nine-point outline from the guides. updateGuides copies the three adjustments
 * into leftX, rightX and topY and derives centerX, innerRightX and innerBottomY from adjustment1
 * and adjustment2. The text box spans from the left edge to rightX and from innerBottomY to the
 * bottom.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Three adjustments, in a square 21600 units on a side, become guide fields that getPaths and
 * getTextRect read.
 */
public class SnipRoundShape extends Geometry {
    private double adjustment1;

    private double adjustment2;

    private double adjustment3;

    private double leftX;
    private double rightX;
    private double topY;
    private double innerBottomY;
    private double centerX;
    private double innerRightX;

    public SnipRoundShape() {
        adjustment1 = 9257;
        adjustment2 = 18514;
        adjustment3 = 7200;
    }

    public SnipRoundShape(double adjustment1, double adjustment2, double adjustment3) {
        this();
        this.adjustment1 = adjustment1;
        this.adjustment2 = adjustment2;
        this.adjustment3 = adjustment3;
    }

    /**
     * Missing "adj1" to "adj3" keys keep the defaults from this(); any value that is not a Double
     * throws ClassCastException.
     */
    public SnipRoundShape(Map adjusts) {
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

        // The outline reads the guides set by updateGuides. Until that runs, they are all 0.
        path.add(new MoveTo(centerX, 0));
        // With the defaults, the outline visits (15428.5, 0), (9257, 7200), (12343, 7200), (12343,
        // about 14400), (0, about 14400), (0, 21600), (18514, 21600), (18514, 7200) and (21600,
        // 7200) before closing.
        path.add(new LineTo(leftX, topY));
        path.add(new LineTo(innerRightX, topY));
        path.add(new LineTo(innerRightX, innerBottomY));
        path.add(new LineTo(0, innerBottomY));
        path.add(new LineTo(0, 21600));
        path.add(new LineTo(rightX, 21600));
        path.add(new LineTo(rightX, topY));
        path.add(new LineTo(21600, topY));
        path.add(new Close());
        result.add(path);

        return result;
    }

    @Override
    public final ShapeRect getTextRect() {
        // For the defaults and a 21600 by 21600 size, this is about (0, 14400, 18514, 21600); the
        // int casts truncate.
        return new ShapeRect((int) (0 * width),
                (int) (innerBottomY / 21600 * height),
                (int) (rightX / 21600 * width),
                (int) (1 * height));
    }

    @Override
    protected final void updateGuides() {
        leftX = adjustment1;
        rightX = adjustment2;
        topY = adjustment3;
        // With the default adjustment1, this gives 9257 / 2 + 10800 = 15428.5.
        centerX = adjustment1 / 2 + 10800;
        // The defaults give 9257 + 21600 - 18514 = 12343.
        innerRightX = adjustment1 + 21600 - adjustment2;
        // This scales innerRightX by 21600 / adjustment2, about 14400 for the defaults. An
        // adjustment2 of 0 divides by zero, which in double arithmetic gives an infinite value, or
        // NaN if innerRightX is also 0.
        innerBottomY = (adjustment1 + 21600 - adjustment2) * 21600 / adjustment2;
    }
}

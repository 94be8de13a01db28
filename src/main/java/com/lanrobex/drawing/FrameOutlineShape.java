/*
 * Produces two paths over a 21600-unit square. The first is an unfilled line between two points
 * given by the four adjustments. The second is a closed region over the square, whose right-hand
 * part comes from createSegment, with its stroke left unchanged. updateGuides only copies the
 * adjustments into the line's endpoints, which getPaths reads.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FrameOutlineShape extends Geometry {
    private double adjustment1;

    private double adjustment2;

    private double adjustment3;

    private double adjustment4;

    private double startX;
    private double startY;
    private double endX;
    private double endY;

    /**
     * The defaults put both ends at x -1800, left of the square, running from y 24300 below it up
     * to 4050.
     */
    public FrameOutlineShape() {
        adjustment1 = -1800;
        adjustment2 = 24300;
        adjustment3 = -1800;
        adjustment4 = 4050;
    }

    public FrameOutlineShape(double adjustment1, double adjustment2,
                             double adjustment3, double adjustment4) {
        this();
        this.adjustment1 = adjustment1;
        this.adjustment2 = adjustment2;
        this.adjustment3 = adjustment3;
        this.adjustment4 = adjustment4;
    }

    public FrameOutlineShape(Map adjusts) {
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
        d = (Double) adjusts.get("adj4");
        if (d != null)
            adjustment4 = d;
    }

    @Override
    public final List getPaths() {
        List result = new ArrayList();
        GeometryPath path;
        path = new GeometryPath();
        path.width = 21600;
        path.height = 21600;

        path.add(new MoveTo(startX, startY));
        path.add(new LineTo(endX, endY));

        // Fill is turned off so that only the line's stroke shows.
        path.fillMode = PathFillMode.None;
        result.add(path);

        path = new GeometryPath();
        path.width = 21600;
        path.height = 21600;
        path.add(new MoveTo(0, 0));

        path.add(new LineTo(21600, 0));
        path.add(createSegment(21600, 0, 0, 21600));
        path.add(new LineTo(0, 21600));
        // Unlike FrameFillShape, this path's stroke flag is not changed here, so its outline
        // follows the GeometryPath default.
        path.add(new Close());

        result.add(path);

        return result;
    }

    @Override
    public final ShapeRect getTextRect() {
        // The text box is the whole shape, with width and height truncated to int.
        return new ShapeRect(0,
                0,
                (int) width,
                (int) height);
    }

    @Override
    protected final void updateGuides() {
        startX = adjustment1;
        startY = adjustment2;
        endX = adjustment3;
        endY = adjustment4;
    }
}

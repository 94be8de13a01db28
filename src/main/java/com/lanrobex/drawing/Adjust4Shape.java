/*
 * Draws a rectangle, a vertical line and one leader segment whose ends come from four adjust
 * values, each in 100000ths of the height (adj1, adj3) or the width (adj2, adj4). A constructor
 * sets the values, updateGuides turns them into x1, y1, x2, y2, and getPaths reads those fields.
 * So updateGuides must run after any size change and before getPaths, or the lines stay at their
 * old positions. The text rectangle is the whole box.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Adjust4Shape extends Geometry {

    /**
     * Defaults can fall outside the box: with width 1000 and height 400 they give y1 = 75, x1 =
     * -83.33, y2 = 450 and x2 = -383.33, so the segment runs left of and below the rectangle.
     */
    private double adj1 = 18750;
    private double adj2 = -8333;
    private double adj3 = 112500;
    private double adj4 = -38333;

    /**
     * Written only by updateGuides.
     */
    private double x1;
    private double y1;
    private double x2;
    private double y2;

    public Adjust4Shape(double adj1, double adj2, double adj3, double adj4) {
        this();
        this.adj1 = adj1;
        this.adj2 = adj2;
        this.adj3 = adj3;
        this.adj4 = adj4;
    }

    public Adjust4Shape() {

    }

    public Adjust4Shape(Map adjustValues) {
        this();
        // Each key is optional, and a missing or null entry keeps the default. A value that is not
        // a Double fails the cast with a ClassCastException.
        Double value = (Double) adjustValues.get("adj1");
        if (value != null) {
            this.adj1 = value;
        }
        value = (Double) adjustValues.get("adj2");
        if (value != null) {
            this.adj2 = value;
        }
        value = (Double) adjustValues.get("adj3");
        if (value != null) {
            this.adj3 = value;
        }
        value = (Double) adjustValues.get("adj4");
        if (value != null) {
            this.adj4 = value;
        }
    }

    @Override
    public final ShapeRect getTextRect() {
        // The int casts truncate toward zero, so a width of 99.9 gives a right edge of 99.
        return new ShapeRect(0, 0, (int) this.width, (int) this.height);
    }

    @Override
    public final List getPaths() {
        final List result = new ArrayList();

        {
            // Filled and stroked outline of the whole box; no path here allows extrusion.
            final GeometryPath p = new GeometryPath();
            p.extrusionOk = false;
            p.add(new MoveTo(0, 0));
            p.add(new LineTo(this.width, 0));
            p.add(new LineTo(this.width, this.height));
            p.add(new LineTo(0, this.height));
            p.add(new Close());
            result.add(p);
        }

        {
            final GeometryPath p = new GeometryPath();
            p.extrusionOk = false;
            p.fillMode = PathFillMode.None;
            // Vertical line at x1 over the full height. Close leads back to (x1, 0) along the same
            // line.
            p.add(new MoveTo(this.x1, 0));
            p.add(new LineTo(this.x1, this.height));
            p.add(new Close());
            result.add(p);
        }

        {
            final GeometryPath p = new GeometryPath();
            p.extrusionOk = false;
            p.fillMode = PathFillMode.None;
            // Open line, not filled. It uses the coordinates from the last updateGuides, which are
            // all 0 before the first call.
            p.add(new MoveTo(this.x1, this.y1));
            p.add(new LineTo(this.x2, this.y2));
            result.add(p);
        }

        return result;
    }


    @Override
    public final void updateGuides() {
        // Adjust values are in 100000ths of the shape's size.
        this.y1 = this.height * this.adj1 / 100000;
        // The segment starts at (x1, y1), so it begins on the vertical line drawn by the second
        // path.
        this.x1 = this.width * this.adj2 / 100000;
        this.y2 = this.height * this.adj3 / 100000;
        this.x2 = this.width * this.adj4 / 100000;
    }
}

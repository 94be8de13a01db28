/*
 * Defines a shape by data: named guide formulas, path command specs and text-bound formulas,
 * usually assembled by ShapeBuilder. updateGuides seeds the value map with w and h, then evaluates
 * the adjust guides and the plain guides in list order, storing each result under its name.
 * getTextRect and getPaths then evaluate the bounds and the path specs against that map. A formula
 * failure in updateGuides is rethrown with a summary of the size and every guide formula.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CustomShape extends Geometry {

    /**
     * Name-to-Double map rebuilt by updateGuides. getTextRect and getPaths read it, so
     * updateGuides must have run first.
     */
    private Map values = new HashMap();
    /**
     * The static getters hand out these same lists, which is how callers add guides.
     */
    private List guides = new ArrayList();
    /**
     * Package-visible so that ShapeBuilder can append its PathData entries.
     */
    List paths = new ArrayList();
    private List adjustGuides = new ArrayList();

    public static List getGuides(CustomShape shape) {
        return shape.guides;
    }

    public static List getAdjustGuides(CustomShape shape) {
        return shape.adjustGuides;
    }

    private Bounds bounds;
    public static Bounds getBounds(CustomShape shape) {
        return shape.bounds;
    }
    public static void setBounds(CustomShape shape, Bounds bounds) {
        shape.bounds = bounds;
    }

    @Override
    public final ShapeRect getTextRect() {
        // The bounds must have been set, as ShapeBuilder.build does. Each edge is truncated, so
        // 99.7 becomes 99.
        final int l = (int)bounds.left.evaluate(values);
        final int t = (int)bounds.top.evaluate(values);
        final int r = (int)bounds.right.evaluate(values);
        final int b = (int)bounds.bottom.evaluate(values);

        return new ShapeRect(l, t, r, b);
    }

    @Override
    public final List getPaths() {
        final List result = new ArrayList();

        // New GeometryPath objects are built on every call from the current values.
        for (final PathData data : (List<PathData>) this.paths) {
            final GeometryPath p = new GeometryPath();
            p.width = data.width;
            p.height = data.height;
            // A path with filled false and no fill mode gets None. Otherwise the stored fillMode
            // is used, which is null if filled is true and no mode was set.
            p.fillMode = data.filled || data.fillMode != null ? data.fillMode : PathFillMode.None;
            p.stroke = data.stroked;

            for (final PathSpec spec : (List<PathSpec>) data.commands) {
                p.add(spec.toCommand(this.values));
            }
            result.add(p);
        }

        return result;
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    @Override
    protected final void updateGuides() {
        // Clearing drops values left from an earlier call, so each run starts from w and h alone.
        this.values.clear();
        this.values.put("w", width);
        this.values.put("h", height);
        try {
            // Each guide sees the values computed before it.
            for (final Guide g : (List<Guide>) this.adjustGuides) {
                // Order matters: guides a = w/2 then b = a*2 with w = 100 give a = 50 and b = 100.
                // In the swapped order, b would look up a before a is stored.
                this.values.put(g.name, g.formula.evaluate(this.values));
            }
            for (final Guide g : (List<Guide>) this.guides) {
                this.values.put(g.name, g.formula.evaluate(this.values));
            }
        } catch (final Exception e) {
            // Wraps any failure with the text from describe, keeping the original as the cause.
            throw new RuntimeException(this.describe(), e);
        }

    }

    /**
     * Example: width 100, height 50, no adjust guides and one guide a = w*1/2 built from Constants
     * give [100.0,50.0][][a=w*1.0/2.0].
     */
    private String describe() {
        final StringBuilder sb = new StringBuilder();

        sb.append("[").append(this.width).append(',').append(this.height).append(']');

        sb.append('[');
        // f tells whether an entry has already been written, so ';' goes only between entries.
        boolean f = false;
        for (final Guide g : (List<Guide>) this.adjustGuides) {
            if (f) {
                sb.append(';');
            }
            sb.append(g.name).append('=').append(g.formula);
            f = true;
        }
        sb.append(']');

        sb.append('[');
        f = false;
        for (final Guide g : (List<Guide>) this.guides) {
            if (f) {
                sb.append(';');
            }
            sb.append(g.name).append('=').append(g.formula);
            f = true;
        }
        sb.append(']');

        return sb.toString();
    }
}

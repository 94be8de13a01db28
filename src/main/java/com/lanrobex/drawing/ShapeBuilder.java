/*
 * Fluent builder for a CustomShape. newPath starts a PathData, the setters and path methods write
 * into that current path, and build returns the shape. A path joins the shape only when the next
 * newPath or build runs. So newPath must come before any setter or path method, which would
 * otherwise dereference a null path.
 */
package com.lanrobex.drawing;

public final class ShapeBuilder {

    public PathData path;

    /**
     * One shape per builder; build returns this same instance.
     */
    public CustomShape shape = new CustomShape();

    public final ShapeBuilder newPath() {
        // The first call has no path to store. Each later call files the finished path before
        // replacing it.
        if (this.path != null) {
            this.shape.paths.add(this.path);
        }
        // stroked stays false unless setStroke is called.
        this.path = new PathData();
        return this;
    }

    public final ShapeBuilder setWidth(double width) {
        this.path.width = width;
        return this;
    }

    public final ShapeBuilder setHeight(double height) {
        this.path.height = height;
        return this;
    }

    public final ShapeBuilder setFilled(boolean filled) {
        this.path.filled = filled;
        return this;
    }

    public final ShapeBuilder setFillMode(PathFillMode fillMode) {
        this.path.fillMode = fillMode;
        return this;
    }

    public final ShapeBuilder setStroke(boolean stroked) {
        this.path.stroked = stroked;
        return this;
    }

    public final ShapeBuilder moveTo(Formula x, Formula y) {
        this.path.commands.add(new MoveSpec(x, y));
        return this;
    }

    public final ShapeBuilder close() {
        this.path.commands.add(new CloseSpec());
        return this;
    }

    public final ShapeBuilder lineTo(Formula x, Formula y) {
        this.path.commands.add(new LineSpec(x, y));
        return this;
    }

    public final ShapeBuilder quadTo(Formula x1, Formula y1, Formula x2, Formula y2) {
        this.path.commands.add(new QuadSpec(x1, y1, x2, y2));
        return this;
    }

    public final ShapeBuilder cubicTo(Formula x1, Formula y1, Formula x2, Formula y2, Formula x3, Formula y3) {
        this.path.commands.add(new CubicSpec(x1, y1, x2, y2, x3, y3));
        return this;
    }

    public final CustomShape build() {
        // Without explicit bounds the text rectangle covers the whole shape.
        if (CustomShape.getBounds(this.shape) == null) {
            final Bounds bounds = new Bounds();
            bounds.left = new Constant(0);
            bounds.top = new Constant(0);
            bounds.right = new VariableReference("w");
            bounds.bottom = new VariableReference("h");
            this.shape.setBounds(bounds);
        }

        // Files the path still open from the last newPath. Without any newPath call, the shape has
        // no paths.
        if (this.path != null) {
            this.shape.paths.add(this.path);
        }
        return this.shape;

    }

}

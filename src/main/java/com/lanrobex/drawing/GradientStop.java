/*
 * Pairs a resolved color with its 0..1 position, ordering stops only by position so sorting keeps
 * each color attached to its place in the gradient.
 */
package com.lanrobex.drawing;

/**
 * One gradient stop
 */
final class GradientStop implements Comparable {
    int color;
    float position;

    @Override
	public int compareTo(Object go) {
        GradientStop another = (GradientStop) go;
        return Float.compare(this.position, another.position);
    }

    public GradientStop(int color, float position) {
        this.color = color;
        this.position = position;
    }

    public float getPosition() {
        return position;
    }

    public int getColor() {
        return color;
    }

}

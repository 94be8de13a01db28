/*
 * Serves as the base series for chart shapes, adding a line style, a fill flag, a position fill
 * and a label style on top of `TextShape`. Its abstract builder fills these in `populate`, which
 * the final `create` always calls. Subclass builders therefore override `populate` to add their
 * own fields after calling `super.populate`.
 */
package com.lanrobex.drawing;

public class ChartSeries2 extends TextShape {

    public ChartSeries2(PresentationContext context, SequenceKey key,
			String name) {
		super(context, key, name);
	}

	EnumPropertyValue lineStyle;
    BooleanPropertyValue fill2;
    Fill position;
    StylePropertySet label;

    public static abstract class Builder extends TextShape.Builder {

        public EnumPropertyValue positionMode;
        public BooleanPropertyValue labelStyle;
        public Fill valueMode;
        public StylePropertySet textStyle;

        public Builder(SequenceKey key, String name)
        {
            super(key, name);
        }

        /**
         * Copies the builder fields onto the shape under different names: positionMode becomes
         * lineStyle, labelStyle becomes fill2, valueMode becomes position and textStyle becomes
         * label.
         */
        public ChartSeries2 populate(PresentationContext context) {
            ChartSeries2 chartSeries2 = (ChartSeries2) super.create(context);
			chartSeries2.lineStyle = positionMode;
            chartSeries2.fill2 = labelStyle;
            chartSeries2.position = valueMode ;
            chartSeries2.label = textStyle ;
			return chartSeries2;
        }

        /**
         * Final, so every build path goes through `populate`, where subclasses hook in.
         */
        @Override
        public final TextShape create(PresentationContext context) {
            return populate(context);
        }
    }
}

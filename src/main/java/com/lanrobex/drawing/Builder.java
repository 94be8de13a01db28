package com.lanrobex.drawing;

/**
 * Fluent builder for axes. The subclass's create() makes the BaseAxis during construction, each
 * setter writes straight into it, and build() hands it over once. Every setter returns this for
 * chaining and has to be called before build().
 */
public abstract class Builder {
    protected BaseAxis axis;

    public Builder(int majorUnitCount, int minorUnitCount, AxisSide axisSide) {
        // create runs inside this constructor, before subclass field initializers, so it must not
        // rely on the subclass's own fields.
        this.axis = create(majorUnitCount, minorUnitCount, axisSide);
    }

    public final Builder setVisible(boolean b) {
        axis.visible.setValue(Boolean.valueOf(b));
        return this;
    }

    public final Builder setValueSource(ValueSource valueSource) {
        axis.valueSource = valueSource;
        return this;
    }

    public final Builder setScale(Scale s) {
        axis.scale = s;
        return this;
    }

    public final Builder setLabelPosition(LabelPosition labelPosition) {
        // Updates the existing wrapper in place instead of replacing it, as the tick type and
        // visibility setters also do.
        axis.labelPosition.setValue(labelPosition);
        return this;
    }

    public final Builder setTitleStyle(Fill titleStyle) {
        axis.titleStyle = titleStyle;
        return this;
    }

    public final Builder setLineFormat(StylePropertySet lineFormat) {
        axis.lineFormat = lineFormat;
        return this;
    }

    public final Builder setMajorTickType(TickMarkType majorTicks) {
        axis.majorTickType.setValue(majorTicks);
        return this;
    }

    public final Builder setMinorLineStyle(Fill minorLineStyle) {
        axis.minorLineStyle = minorLineStyle;
        return this;
    }

    public final Builder setLabelFormat(StylePropertySet labelFormat) {
        axis.labelFormat = labelFormat;
        return this;
    }

    public final Builder setMinorTickType(TickMarkType minorTickType) {
        axis.minorTickType.setValue(minorTickType);
        return this;
    }
    
    public final Builder setTickLineFormat(StylePropertySet tickLineFormat) {
        axis.tickLineFormat = tickLineFormat;
        return this;
    }

    public final Builder setTitle(String title) {
        // Unlike the enum setters, this replaces the title object with a new FormatCode.
        axis.title = FormatCode.of(title);
        return this;
    }

    public final Builder setLabelOptions(ParagraphPropertySet labelOptions) {
        axis.labelOptions = labelOptions;
        return this;
    }

    protected abstract BaseAxis create(int majorUnitCount, int minorUnitCount, AxisSide axisSide);

    public final BaseAxis build() {
        BaseAxis a = Preconditions.checkNotNull(axis);
        // Clearing the field hands the axis out once: after this, every setter dereferences null
        // and throws NullPointerException.
        axis = null;
        return a;
    }
}

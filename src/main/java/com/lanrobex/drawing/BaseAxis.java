/*
 * Holds the state of one chart axis, namely scale, formats, tick and label settings, and answers
 * the Axis queries from it. A Builder subclass creates the instance and fills its package-private
 * fields, and the queries read those fields afterwards. Style lookups prefer the axis's own
 * property set and otherwise fall back to an element of the chart context. The crossing value
 * comes from a pluggable ValueSource.
 */
package com.lanrobex.drawing;

public class BaseAxis implements Axis {
    public Scale scale;

    FormatCode title;
    Fill titleStyle;
    public ParagraphPropertySet labelOptions;

    public StylePropertySet lineFormat;
    Fill minorLineStyle;

    StylePropertySet tickLineFormat;

    BooleanValue visible;
    private EnumValue side;

    private IntegerValue majorUnitCount;
    private IntegerValue minorUnitCount;

    EnumValue labelPosition;
    EnumValue majorTickType;
    EnumValue minorTickType;
    ValueSource valueSource;
    public StylePropertySet labelFormat;

    protected BaseAxis(int majorUnitCount, int minorUnitCount, AxisSide side) {
        this(majorUnitCount, minorUnitCount, side, false);
    }

    private BaseAxis(int majorUnitCount, int minorUnitCount, AxisSide side, boolean reconstruction) {
        this.majorUnitCount = IntegerValue.of(majorUnitCount);
        this.minorUnitCount = IntegerValue.of(minorUnitCount);
        // Side, label position and both tick types are wrapped with a fallback (Left, NextTo,
        // Cross); the last three start from null and change only through Builder.
        this.side = EnumValue.of(side, AxisSide.Left);
        // Axes start hidden until Builder.setVisible(true) is called.
        visible = BooleanValue.of(false);
        labelPosition = EnumValue.of(null, LabelPosition.NextTo);
        majorTickType = EnumValue.of(null, TickMarkType.Cross);
        minorTickType = EnumValue.of(null, TickMarkType.Cross);
        // The title starts as the format code "General"; Builder.setTitle replaces the object.
        title = FormatCode.of("General");
    }

    public final int getAxisId() {
        // Reads back the major unit count given at construction, cast from the wrapper's value.
        return (Integer) majorUnitCount.getValue();
    }

    @Override
    public final double getValue(final SeriesCollection coll) {
        // Without a ValueSource the axis crosses at 0; with a ConstantValueSource(2.5) the result
        // is 2.5.
        return (valueSource == null) ? 0 : valueSource.getValue(coll);
    }

    @Override
    public final boolean hasLineFormat() {
        // No format gives false; otherwise it is true unless the Fill stored under key 1804 is a
        // ShapeNoLine, so a missing property also counts as true.
        return lineFormat != null ? !((Fill) lineFormat.getProperty(1804) instanceof ShapeNoLine) : false;
    }

    public final InheritedShapeProperties wrapLineFormat() {
        // Returns null when no line format is set, so callers must check.
        return lineFormat != null ? new InheritedShapeProperties(lineFormat) : null;
    }
    
    @Override
    public final ElementRef resolveLine(ChartContext chart) {
        // Without an own style the context's default is used.
        StylePropertySet styles = (lineFormat != null && !lineFormat.equals(StylePropertySet.READ_ONLY))?lineFormat: null;
        // A format equal to READ_ONLY counts as absent; if the context is null as well, the result
        // is null.
        return styles == null ? (chart == null ? null : chart.getOrigin()) : ElementRef.ofElement(styles);
    }
    
    @Override
    public final ElementRef resolveLabel(ChartContext chart) {
        StylePropertySet styles = (labelFormat != null && !labelFormat.equals(StylePropertySet.READ_ONLY))?labelFormat: null;
        // Same selection as resolveLine, but the fallback is the context's extent element rather
        // than its origin.
        return styles == null ? (chart == null ? null : chart.getExtent()) : ElementRef.ofElement(styles);
    }
    
    
    
    public final TickMarkType getMajorTickType() {
        return (TickMarkType) majorTickType.getValue();
    }

    @Override
    public final boolean hasLabelFormat(){
        // Applies the same Fill check as hasLineFormat to the label format.
        return labelFormat != null ? !((Fill) labelFormat.getProperty(1804) instanceof ShapeNoLine) : false;
    }
    
    public final InheritedShapeProperties wrapLabelFormat(){
        return labelFormat != null ? new InheritedShapeProperties(labelFormat) : null;
    }

    @Override
    public ScaleRange getRange(SeriesCollection seriesCollection) {
        // Not final: the base axis has no range and returns null, so subclasses override this to
        // supply one.
        return null;
    }

    public final InheritedShapeProperties wrapTickLineFormat() {
        return tickLineFormat != null ? new InheritedShapeProperties(tickLineFormat) : null;
    }

    public final TickMarkType getMinorTickType() {
        return (TickMarkType) minorTickType.getValue();
    }
}

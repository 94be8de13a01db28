/*
 * Resolves run-level properties for the span at a text offset, looking first in the span's own
 * set, then in the shared StylePropertyResolver at the paragraph's bullet level, then in
 * ParagraphPropertySet.INSTANCE. load must run before any getter, since it sets the span set and
 * the level. applyLayout then copies the resolved values into the context's LayoutSetter.
 */
package com.lanrobex.drawing;

public final class RunPropertiesResolver extends SpanPropertiesGetterBase {

    private StylePropertyResolver resolver;
    private ParagraphPropertySet defaultProps = ParagraphPropertySet.INSTANCE;
    private int styleIndex;
    public ParagraphPropertySet spanProps;
    public int startIndex;
    public int endIndex;
    
    public RunPropertiesResolver(StylePropertyResolver resolver)
    {
        this.resolver = resolver;
    }

    @Override
    protected final PropertyValue getProperty(int propertyIndex) {
        PropertyValue pv = this.spanProps.getProperty(propertyIndex);
        if (pv == null) {
            pv = this.resolver.getSpanProperty(styleIndex, propertyIndex);
        }
        if (pv == null) {
        	pv = this.defaultProps.getProperty(propertyIndex);
        }
        return pv;
    }

    public final void load(TableStyleSource text, ParagraphProperties paraProps, int offset)
    {
        this.spanProps = (ParagraphPropertySet) text.getProperties(offset, PropertiesType.SpanProperties);
        // The level is not clamped here; StylePropertyResolver sends any level outside 0 to 8 to
        // its default style.
        this.styleIndex = paraProps.getBulletLevel();
    	// endIndex is inclusive: offset 10 with 5 cells gives startIndex 10 and endIndex 14.
    	this.endIndex = text.getCellCount(offset, PropertiesType.SpanProperties) + offset - 1;
    	startIndex = offset;
    }

    public final void applyLayout(LayoutContext context, ColorScheme colors) {
		LayoutSetter run = context.getLayoutSetter();
		// Baseline is divided by 100000, so 30000 becomes 0.3.
		run.setBaseline((double) (getBaseline() / 1000.0F / 100.0F));
		run.setBold(isBold());
		run.setCapsType(getCapsType());
		run.setItalic(isItalic());
		run.setStrikeThroughType(getStrikeThroughType());
		run.setUnderlineColor(getUnderlineColor(colors));
		run.setFontSize(context.convertFontSize(getFontSize()));
		run.setUnderlineType(getUnderlineType());
		run.setTextColor(getTextColor(colors));
    }

	public final TextBreakKind getBreakKind() {
		// Reads only the span's own set, skipping style and default lookup; None when the property
		// is absent.
		PropertyValue pv = spanProps.getProperty(132);
		if (pv == null) {
			return TextBreakKind.None;
		} else {
			return (TextBreakKind)((EnumPropertyValue)pv).getEnum();
		}
	}

	/**
	 * A gap that ends the underline before this run. The slide run properties (101 to 132) hold
	 * none, so an underline runs on until its type changes (0).
	 */
	public final int getUnderlineGap() {
		return 0;
	}

}

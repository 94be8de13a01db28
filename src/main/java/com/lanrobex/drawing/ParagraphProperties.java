/*
 * Resolves paragraph properties for the text offset given to load and feeds paragraph-level values
 * into a LayoutSetter and into tab-stop measurement. load must run before any getter: it fetches
 * the paragraph's own set, loads the span resolver at the same offset and records the paragraph's
 * offsets. getProperty, which every inherited getter uses, returns the paragraph's own value or
 * asks the shared StylePropertyResolver.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public final class ParagraphProperties extends ParagraphPropertiesGetter {

    private StylePropertyResolver resolver;
    private RunPropertySet paragraphProps;
    private RunPropertiesResolver spanProps;
    public int startOffset;
    private int endOffset;
    
    public ParagraphProperties(StylePropertyResolver resolver) {
        super();
        this.resolver = resolver;
        this.spanProps = new RunPropertiesResolver(resolver);
    }

    public final void load(TableStyleSource text, int offset)
    {
        this.paragraphProps = (RunPropertySet) text.getProperties(offset, PropertiesType.ParagraphProperties);
        // spanProps.load calls back into getBulletLevel, which reads paragraphProps, so the line
        // above must run first.
        this.spanProps.load(text, this, offset);
        this.startOffset = text.getCount(offset, PropertiesType.ParagraphProperties);
        this.endOffset = this.startOffset + text.getCellCount(startOffset, PropertiesType.ParagraphProperties);
    }

    @Override
    protected final PropertyValue getProperty(int propertyIndex)
    {
        PropertyValue pv = this.paragraphProps.getProperty(propertyIndex);
        if (pv == null) {
            // Level from property 203: 0 when absent, negatives clamped to 0.
            IntPropertyValue indent = (IntPropertyValue) this.paragraphProps.getProperty(203);
            int styleIndex = 0;
            if (indent != null) {
            	styleIndex = indent.getValue();
            	if (styleIndex < 0) {
            		styleIndex = 0;
            	}
            }
            return this.resolver.getParagraphProperty(styleIndex, propertyIndex);
        }
        return pv;
    }

    
    public final void applyLayout(LayoutContext context, ColorScheme colors) {
    	LayoutSetter run = context.getLayoutSetter();
    	run.setBaseline(0.0);
    	run.setBold(false);
    	run.setCapsType(AutoFitMode.None);
    	run.setItalic(false);
    	run.setStrikeThroughType(BorderKind.None);
    	ColorScheme schemeHack = new TextColorOverride(colors, DrawingColor.fromArgbHex(this.spanProps.getUnderlineColor(colors)));
    	run.setUnderlineColor(((DrawingColor)this.getPropertyRaw(215)).resolve(schemeHack));
    	int fontSize = 0;
    	// Auto takes the span font size, type 3 uses the value itself, type 1 scales the span
    	// size, e.g. 1800 and 50000 give 1800 * 50000 / 100000 = 900; other types throw.
    	if (((WidthValue) this.getPropertyRaw(216)).isAuto()) {
    		fontSize = this.spanProps.getFontSize();
    	} else {
    		int type = ((WidthValue) this.getPropertyRaw(216)).type();
    		if (type == 3) {
    			fontSize = this.getIndentation();
    		} else if (type == 1) {
    			fontSize = this.spanProps.getFontSize()*this.getIndentation()/1000/100;
    		} else {
    			throw new IllegalArgumentException();
    		}
    	}
    	run.setFontSize(context.convertFontSize(fontSize));
    	StyleValue styleValue = (StyleValue) this.getPropertyRaw(217);
    	PropertyTypes bulletStyle = (PropertyTypes) styleValue.getStyle();
    	String bulletFont;
    	// A disabled style in 217 falls back to the span's Latin font.
    	if (bulletStyle.isDisabled()) {
    		bulletFont = this.spanProps.getLatinFontName();
    	} else {
    		bulletFont = this.getBulletFont();
    	}
    	run.setFontName(bulletFont);
    	run.setUnderlineType(UnderlineType.NONE);
    	run.setTextColor(0);
    }

	/**
	 * Returns the pixel distance from left to the next tab. Without a list in 219 it steps by the
	 * default width, e.g. positions 48, 96, 144 and left 100 give 44; a left of 0 or less returns
	 * minus left.
	 */
	public final float getNextTabOffset(float left, LayoutContext context) {
		int defaultTabWidth = RunPropertySet.getDefaultWidth();

		PropertyList tabList = (PropertyList) this.getPropertyRaw(219);
		List<TabStop> tabs = (ArrayList<TabStop>) tabList.items;
		if (tabs == null) {
			int tabIndex = 0;
			float tabX = 0;
			while (left > tabX) {
				tabIndex += defaultTabWidth;
				tabX = context.toPixels(tabIndex);
			}
			return tabX - left;
		} else {
			// The loop runs at least once; past the last stop, or with an empty list, each step
			// adds one default width in pixels.
			int groupSize = tabs.size();
			int i = 0;
			float tabX = 0;
			TabStop tab;
			// Past the last tab stop, advance by the default tab width.
			do {
				if (i >= groupSize) {
					tabX += context.toPixels(defaultTabWidth);
					tab = null;
				} else {
					tab = tabs.get(i);
					tabX = context.toPixels(tab.position());
				}
				i++;
			} while (left > tabX);
			float offset = tabX - left;
			float nextPageOffset = context.toPixels(RunPropertySet
					.getDefaultWidth());
			// Returns the default width in pixels unless the reached position came from a default
			// step or a Center stop and lies at least that far away, in which case the distance
			// itself is returned.
			if ((tab == null || tab.alignment() == TabAlignment.Center) && !(offset < nextPageOffset)) {
				nextPageOffset = offset;
			}
			return nextPageOffset;
		}
	}

	/**
	 * Whether the paragraph runs right to left. The slide paragraph properties (201 to 221) hold
	 * no direction, so every paragraph runs left to right.
	 */
	public final boolean isRtl() {
		return false;
	}

}

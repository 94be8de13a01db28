/*
 * Interprets run properties by numeric index, 104 to 129, for any source that supplies
 * getProperty. Colors resolve against a given ColorScheme, and the text color depends on the
 * underline color, so both fills must be resolvable. Getters cast and dereference without null
 * checks, except the font name lookups, which return null.
 */
package com.lanrobex.drawing;

public abstract class SpanPropertiesGetterBase {

        protected abstract PropertyValue getProperty(int propertyIndex);

        /**
         * Integer properties must be type 3 widths; Preconditions.check flags any other type.
         */
        private int getIntProperty(int propertyIndex)
        {
        	PropertyValue val = getProperty(propertyIndex);
        	WidthValue value = (WidthValue)val;
        	Preconditions.check(value.type() == 3);
        	return value.value();
        }

        /**
         * True only when the value matches BooleanPropertyValue.TRUE.
         */
        private boolean getBoolProperty(int propertyIndex)
        {
        	BooleanPropertyValue val = (BooleanPropertyValue)this.getProperty(propertyIndex);
        	return val.matches(BooleanPropertyValue.TRUE);
        }

        /**
         * Size of the font.
         */
        public final int getFontSize()
        {
        	return getIntProperty(104);
        }

        /**
         * Whether the text should be bold.
         */
        public final boolean isBold()
        {
        	return getBoolProperty(105);
        }
        
        /**
         * Whether the text should be italic.
         */
        public final boolean isItalic()
        {
        	return getBoolProperty(106);
        }
        
        /**
         * A no-line fill gives transparent, a solid fill its own color, and any other fill black,
         * each resolved against colors into an int.
         */
        public final int getUnderlineColor(ColorScheme colors) {
    		Fill val = (Fill) this.getProperty(107);
    		return val.matches(ShapeNoLine.getInstance()) ? DrawingColor.TRANSPARENT.resolve(colors) // case None
    				: SolidFill.class.isInstance(val) ? ((SolidFill) val).getColor().resolve(colors)
    						: DrawingColor.BLACK.resolve(colors);
        }
        
        public final UnderlineType getUnderlineType() {
        	EnumPropertyValue prop = (EnumPropertyValue)this.getProperty(110);
        	return (UnderlineType)prop.getEnum();
        }
        
        /**
         * Color of the text.
         */
        public final int getTextColor(ColorScheme colors) {
        	Fill val = (Fill) this.getProperty(112);
    		// The override scheme is built from the resolved underline color, so property 107 is
    		// read even when the text has its own fill.
    		ColorScheme schemeHack = new TextColorOverride(colors, DrawingColor.fromArgbHex(this.getUnderlineColor(colors)));
    		if (val.isNone()) {
    			// No fill of its own: use the scheme's text color
    			return schemeHack.getColor(SchemeColor.TextColor).resolve(schemeHack);
    		} else {
      		return val.matches(ShapeNoLine.getInstance()) ? DrawingColor.TRANSPARENT.resolve(schemeHack) // case None
      				: SolidFill.class.isInstance(val) ? ((SolidFill) val).getColor().resolve(schemeHack)
      						: DrawingColor.BLACK.resolve(schemeHack);
    		}
        }
        
        public final BorderKind getStrikeThroughType()
        {
        	EnumPropertyValue val = (EnumPropertyValue)this.getProperty(113);
        	return (BorderKind)val.getEnum();
        }

        public final AutoFitMode getCapsType()
        {
        	EnumPropertyValue val = (EnumPropertyValue)this.getProperty(116);
        	return (AutoFitMode)val.getEnum();
        }
        
        /**
         * Baseline must be a type 1 width; RunPropertiesResolver.applyLayout divides the value by
         * 100000.
         */
        public final int getBaseline()
        {
        	WidthValue prop =  (WidthValue)this.getProperty(119);
           	Preconditions.check(prop.type() == 1);
           	return prop.value();
        }
        
        /**
         * Returns null when the style value, its style, or that style's name property 1701 is
         * absent, so an absent font yields null rather than an exception.
         */
        private String getFontName(int propertyIndex)
        {
        	StyleValue styleValue = (StyleValue)this.getProperty(propertyIndex);
        	if (styleValue ==  null || styleValue.getStyle() == null) {
        		return null;
        	}
        	PropertyTypes fontStyle = (PropertyTypes) styleValue.getStyle();
       		StringValue fontNameValue = (StringValue)fontStyle.getProperty(1701);
       		return fontNameValue != null ? fontNameValue.getValue() : null;
        }
        
        public final String getLatinFontName()
        {
        	return getFontName(126);
        }

		/**
		 * Evaluates every getter it names, including 117, 118 and 127 to 129, so it throws when
		 * any integer, boolean or enum property among them is absent, while missing font names
		 * print as null.
		 */
		@Override
		public String toString() {
			return "SpanPropertiesGetterBase [getFontSize()=" + getIntProperty(104)
					+ ", isBold()=" + getBoolProperty(105)
					+ ", isItalic()=" + getBoolProperty(106)
					+ ", getUnderlineType()=" + getUnderlineType()
					+ ", getStrikeThroughType()="
					+ getStrikeThroughType() + ", getCapsType()="
					+ getCapsType() + ", getCharacterSpacing()="
					+ getIntProperty(117)
					+ ", isNormalizeHeights()="
					+ getBoolProperty(118)
					+ ", getBaseline()=" + getBaseline()
					+ ", getLatinFontName()="
					+ getFontName(126)
					+ ", getEastAsianFontName()="
					+ getFontName(127)
					+ ", getComplexScriptFontName()="
					+ getFontName(128)
					+ ", getSymbolFontName()="
					+ getFontName(129) + "]";
		}

}

/*
 * Typed getters over paragraph properties 201 to 218, all reading through the abstract getProperty
 * that a subclass supplies; getPropertyRaw exposes the same lookup inside the package. Each getter
 * casts to the expected value class, so a mismatched type throws ClassCastException, and most
 * dereference the result, so an absent property throws. getBulletLevel instead returns 0 when
 * property 203 is absent, and getTabStops may return null.
 */
package com.lanrobex.drawing;

public abstract class ParagraphPropertiesGetter {

    PropertyValue getPropertyRaw(int propertyIndex)
    {
    	return getProperty(propertyIndex);
    }

    protected abstract PropertyValue getProperty(int propertyIndex);

	/**
	 * Properties 201, 202 and 204 must be type 2 widths; Preconditions.verify flags any other type.
	 */
	public final int getLeftMargin()
	{
		WidthValue value = (WidthValue)getProperty(201);
		Preconditions.check(value.type() == 2);
		return value.value();
	}

	public final int getRightMargin()
	{
		WidthValue value = (WidthValue)getProperty(202);
		Preconditions.check(value.type() == 2);
		return value.value();
	}

	public final int getBulletLevel()
	{
		IntPropertyValue prop = (IntPropertyValue)getProperty(203);
		return prop == null ? 0 : prop.getValue();
	}

	public final int getLineSpacing()
	{
		WidthValue value = (WidthValue)getProperty(204);
		Preconditions.check(value.type() == 2);
		return value.value();
	}

	public final TextAlignment getAlignment()
	{
		EnumPropertyValue prop = (EnumPropertyValue)getProperty(205);
		return (TextAlignment)prop.getEnum();
	}

	public final boolean isBulleted()
	{
		BooleanPropertyValue prop = (BooleanPropertyValue)getProperty(207);
		return prop.getValue();
	}

	/**
	 * Each spacing property (212 before, 213 after, 214 within) is a width whose type and value
	 * are read by separate getters, each doing its own lookup.
	 */
	public final int getSpaceBeforeType()
	{
		WidthValue space = (WidthValue)getProperty(212);
		return space.type();
	}

	public final int getSpaceBeforeValue()
	{
		WidthValue spaceValue = (WidthValue)getProperty(212);
		return spaceValue.value();
	}

	public final int getSpaceAfterType()
	{
		WidthValue spaceAfterType = (WidthValue)getProperty(213);
		return spaceAfterType.type();
	}

	public final int getSpaceAfterValue()
	{
		WidthValue spaceAfterValue = (WidthValue)getProperty(213);
		return spaceAfterValue.value();
	}

	public final int getSpaceWithinType()
	{
		WidthValue spaceWithinType = (WidthValue)getProperty(214);
		return spaceWithinType.type();
	}

	public final int getSpaceWithinValue()
	{
		WidthValue spaceWithinValue = (WidthValue)getProperty(214);
		return spaceWithinValue.value();
	}

	public final int getIndentation()
	{
		WidthValue indentationValue = (WidthValue)getProperty(216);
		return indentationValue.value();
	}

	/**
	 * The name is property 1701 of the style held in 217, or null when that style has none; an
	 * absent 217 throws.
	 */
	public final String getBulletFont()
	{
		StyleValue styleValue = (StyleValue)getProperty(217);
		PropertyTypes bulletFontXXX = (PropertyTypes)styleValue.getStyle();
		StringValue bulletFont = (StringValue)bulletFontXXX.getProperty(1701);
        String value = bulletFont != null ? bulletFont.getValue() : null;
        return value;
	}

	public final ColorChoice getTabStops()
	{
		return (ColorChoice)getProperty(218);
	}

}

/*
 * Looks a property up in its own StylePropertySet and, failing that, walks the parent chain, which
 * starts at StylePropertySet.STANDARD_HANDLER and can be replaced through the public field; the
 * walk ends at the first value found or at a null parent. The typed getters cast the result to the
 * expected class. getLevel, getSpacingType, getCount and getAlignmentType dereference it and so
 * throw when no level of the chain holds the property, while getTextStyle and getFillStyle return
 * null.
 */
package com.lanrobex.drawing;

/**
 * Property lookup that falls back to a parent when the source has no value.
 */
public final class InheritedShapeProperties {

    private StylePropertySet source;
    public InheritedShapeProperties parent;
    
    public InheritedShapeProperties(StylePropertySet source) {
        super();
        this.source = source;
        this.parent = StylePropertySet.STANDARD_HANDLER;
    }

    public final PropertyValue getProperty(int propertyIndex) {
        PropertyValue pv = this.source.getProperty(propertyIndex);
        if (pv == null && this.parent != null) {
            return this.parent.getProperty(propertyIndex);
        }
        return pv;
    }
    
    public final int getLevel()
	{
		WidthValue level = (WidthValue)getProperty(1801);
		Preconditions.check(level.type() == 2);
		return level.value();
	}

	public final DashPatternValue getTextStyle()
	{
		return (DashPatternValue)getProperty(1803);
	}

	public final Fill getFillStyle()
	{
		return (Fill)getProperty(1804);
	}

	public final LineJoin getSpacingType()
	{
		EnumPropertyValue val = (EnumPropertyValue)getProperty(1811);
		return (LineJoin)val.getEnum();
	}

	public final int getCount()
	{
		UnitValue count = (UnitValue)getProperty(1812);
		return count.getValue();
	}

	public final LineCap getAlignmentType()
	{
		EnumPropertyValue alignment = (EnumPropertyValue)getProperty(1813);
		return (LineCap)alignment.getEnum();
	}
}

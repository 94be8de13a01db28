/*
 * Reads two optional values from a TablePropertySet: property 2101 as a PlaceholderType and 2103
 * as an Integer, each getter returning null when its property is absent.
 */
package com.lanrobex.drawing;

public final class BulletProperties {

	private TablePropertySet source;
	
	public BulletProperties(TablePropertySet source)
	{
		this.source = source;
	}

	public final PlaceholderType getType()
	{
		EnumPropertyValue enumValue = (EnumPropertyValue)this.source.getProperty(2101);
		return enumValue != null ? (PlaceholderType)enumValue.getEnum() : null;
	}

	public final Integer getBulletStartAt()
	{
		IntPropertyValue intValue = (IntPropertyValue)this.source.getProperty(2103);
		return intValue != null ? Integer.valueOf(intValue.getValue()) : null;
	}
	
	

}

/*
 * Reads the first slide number and the slide size from a picture-frame property set, taking each
 * value from source and falling back to the shared default set when source has none.
 */
package com.lanrobex.drawing;

public final class PresentationProperties {

	public PictureFramePropertySet source;
	
	public PresentationProperties(PictureFramePropertySet source)
	{
		this.source = source;
	}
	
	/**
	 * Uses the source value first, then PictureFramePropertySet.INSTANCE. The slide sizes must be type 2
	 * widths.
	 */
	private PropertyValue lookup(int propertyIndex)
	{
		PropertyValue val = this.source.getProperty(propertyIndex);
		if (val == null) {
			val = PictureFramePropertySet.INSTANCE.getProperty(propertyIndex);
		}
		return val;
	}
	
	public final int getFirstSlideNumber()
	{
		IntPropertyValue firstSlideNumber = (IntPropertyValue)lookup(2201);
		return firstSlideNumber.getValue();
	}
	public final int getSlideWidth()
	{
		WidthValue value = (WidthValue)lookup(2202);
		// Throws IllegalStateException when the width is not type 2, and the cast above throws if
		// the value is another kind.
		Preconditions.check(value.type() == 2);
		return value.value();
	}
	public final int getSlideHeight()
	{
		WidthValue value = (WidthValue)lookup(2203);
		Preconditions.check(value.type() == 2);
		return value.value();
	}

}

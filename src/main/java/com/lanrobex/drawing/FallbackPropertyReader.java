/*
 * Resolves property ids against its own PictureRegistry and, when a property is absent there,
 * recursively through a chain of parent readers that starts at PictureRegistry.defaultSet. The
 * three int getters read fixed ids and require the found WidthValue to have type 2 before
 * returning its value.
 */
package com.lanrobex.drawing;

public final class FallbackPropertyReader
{
	private PictureRegistry source;

	/**
	 * Public and reassignable; setting it to null stops the fallback chain at this reader.
	 */
	public FallbackPropertyReader parent;

	public FallbackPropertyReader(PictureRegistry source)
	{
		this.source = source;
		this.parent = PictureRegistry.defaultSet;
	}

	/**
	 * Look up a property value.
	 */
	public final PropertyValue lookupProperty(int id)
	{
		PropertyValue result = source.getProperty(id);
		if (result == null && parent != null)
		{
			// Fallback to parent
			result = parent.lookupProperty(id);
		}
		return result;
	}

	public final int getStartIndex()
	{
		WidthValue value = (WidthValue) lookupProperty(1907);
		Preconditions.checkState(value.type() == 2);
		return value.value();
	}

	public final int getEndIndex()
	{
		WidthValue value = (WidthValue) lookupProperty(1908);
		Preconditions.checkState(value.type() == 2);
		return value.value();
	}

	public final int getLength()
	{
		WidthValue value = (WidthValue) lookupProperty(1909);
		Preconditions.checkState(value.type() == 2);
		return value.value();
	}
}

/*
 * Exposes the style properties of one element as PropertyView objects. Each getter reads one fixed
 * property id from the TableRegistry and expects a StyleValue there. It wraps that value's style,
 * cast to ChartPropertyRegistry, in a PropertyView sharing this accessor's context. A missing
 * registry or property gives a view over null rather than null itself, so every getter returns a
 * PropertyView.
 */
package com.lanrobex.drawing;

public final class ElementPropertyAccessor
{
	/**
	 * May be null; getProperty then reports every property as missing.
	 */
	private TableRegistry source;

	private PropertyContext context;

	public ElementPropertyAccessor(final TableRegistry source, final PropertyContext context)
	{
		this.source = source;
		this.context = context;
	}

	/**
	 * Returns null both when the registry is absent and when it lacks the id, so getters cannot
	 * tell the two cases apart.
	 */
	private PropertyValue getProperty(final int propertyId)
	{
		return source != null ? source.getProperty(propertyId) : null;
	}

	public final PropertyView getBorderStyle()
	{
		// A property stored under this id with a type other than StyleValue makes the cast throw
		// ClassCastException.
		StyleValue value = (StyleValue) getProperty(2405);
		// Every getter below follows this same pattern and differs only in the id it reads.
		if (value != null)
			return new PropertyView((ChartPropertyRegistry) value.getStyle(), context);
		else
			return new PropertyView(null, context);
	}

	public final PropertyView getFillStyle()
	{
		StyleValue value = (StyleValue) getProperty(2406);
		if (value != null)
			return new PropertyView((ChartPropertyRegistry) value.getStyle(), context);
		else
			return new PropertyView(null, context);
	}

	public final PropertyView getFontStyle()
	{
		StyleValue value = (StyleValue) getProperty(2407);
		if (value != null)
			return new PropertyView((ChartPropertyRegistry) value.getStyle(), context);
		else
			return new PropertyView(null, context);
	}

	public final PropertyView getParaStyle()
	{
		StyleValue value = (StyleValue) getProperty(2408);
		if (value != null)
			return new PropertyView((ChartPropertyRegistry) value.getStyle(), context);
		else
			return new PropertyView(null, context);
	}

	public final PropertyView getLineStyle()
	{
		StyleValue value = (StyleValue) getProperty(2409);
		if (value != null)
			return new PropertyView((ChartPropertyRegistry) value.getStyle(), context);
		else
			return new PropertyView(null, context);
	}

	public final PropertyView getTableStyle()
	{
		// The ids do not follow method order: this getter reads 2411, getCellStyle reads 2410 and
		// getPageStyle reads 2415, so check the id when adding or changing a getter.
		StyleValue value = (StyleValue) getProperty(2411);
		if (value != null)
			return new PropertyView((ChartPropertyRegistry) value.getStyle(), context);
		else
			return new PropertyView(null, context);
	}

	public final PropertyView getCellStyle()
	{
		StyleValue value = (StyleValue) getProperty(2410);
		if (value != null)
			return new PropertyView((ChartPropertyRegistry) value.getStyle(), context);
		else
			return new PropertyView(null, context);
	}

	public final PropertyView getPageStyle()
	{
		StyleValue value = (StyleValue) getProperty(2415);
		if (value != null)
			return new PropertyView((ChartPropertyRegistry) value.getStyle(), context);
		else
			return new PropertyView(null, context);
	}

	public final PropertyView getSectionStyle()
	{
		StyleValue value = (StyleValue) getProperty(2412);
		if (value != null)
			return new PropertyView((ChartPropertyRegistry) value.getStyle(), context);
		else
			return new PropertyView(null, context);
	}

	public final PropertyView getListStyle()
	{
		StyleValue value = (StyleValue) getProperty(2413);
		if (value != null)
			return new PropertyView((ChartPropertyRegistry) value.getStyle(), context);
		else
			return new PropertyView(null, context);
	}

	public final PropertyView getHeaderStyle()
	{
		StyleValue value = (StyleValue) getProperty(2414);
		if (value != null)
			return new PropertyView((ChartPropertyRegistry) value.getStyle(), context);
		else
			return new PropertyView(null, context);
	}

	public final PropertyView getFooterStyle()
	{
		StyleValue value = (StyleValue) getProperty(2416);
		if (value != null)
			return new PropertyView((ChartPropertyRegistry) value.getStyle(), context);
		else
			return new PropertyView(null, context);
	}

	public final PropertyView getNoteStyle()
	{
		StyleValue value = (StyleValue) getProperty(2417);
		if (value != null)
			return new PropertyView((ChartPropertyRegistry) value.getStyle(), context);
		else
			return new PropertyView(null, context);
	}
}

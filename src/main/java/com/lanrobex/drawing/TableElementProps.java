package com.lanrobex.drawing;

import java.io.Serializable;

import junit.framework.Assert;

/** Table-related properties for a paragraph mark. */
public final class TableElementProps implements Serializable, Cloneable
{
	/**
	 * The explicit span. When it is not positive, {@link #index} is used as the effective span.
	 */
	public int span;

	/** 
	 * The fallback span, used when no explicit span has been set.
	 */
	public int index;

	/** The cell properties. */
	public WordPropertySet cellProps;

	/** The row properties. */
	public WordPropertySet rowProps;

	/** The table properties. */
	public WordPropertySet tableProps;

	/** Constructs an empty instance. */
	public TableElementProps()
	{
		span = 0;
		index = 0;
		cellProps = null;
		rowProps = null;
		tableProps = null;
	}

	@Override
	protected final Object clone()
	{
		return copy();
	}

	/**
	 * Creates a clone.
	 * @return A new object
	 */
	protected final TableElementProps copy()
	{
		// The three property sets are copied through their own copy(); a null set stays null in
		// the copy.
		final TableElementProps params = new TableElementProps();
		params.span = span;
		params.index = index;
		if (cellProps != null)
			params.cellProps = cellProps.copy();
		if (rowProps != null)
			params.rowProps = rowProps.copy();
		if (tableProps != null)
			params.tableProps = tableProps.copy();
		return params;
	}

	/**
	 * Gets the effective cell span.
	 * @return The explicit span if it is positive, otherwise the fallback span.
	 */
	public final int getEffectiveSpan()
	{
		// Callers must reach this only while no table properties are set, as the debug assertion
		// checks.
		Assert.assertTrue(tableProps == null);
		// For example, span 0 with index 3 gives 3, and span 2 with index 3 gives 2.
		return span > 0 ? span : index;
	}
	
	/**
	 * Returns the properties set (if any) for the given section.
	 * @param key One of the 'tableXXX' keys
	 * @return A property set
	 */
	public final WordPropertySet getProperties(PropertySetKind key)
	{
		final WordPropertySet props;
		// An unknown key throws. A null result means the section is known but has no properties
		// yet.
		if (key == PropertySetKind.cellProperties)
			props = cellProps;
		else if (key == PropertySetKind.tableRowProperties)
			props = rowProps;
		else if (key == PropertySetKind.tableProperties)
			props = tableProps;
		else
			throw new IllegalArgumentException("Not a table element.");
		return props;
	}

	/**
	 * Returns a value indicating whether a certain section of 
	 * properties belongs to this table element.
	 * @param key A key
	 * @return True if the given section belongs to this table element
	 */
	public final boolean hasOwnProperties(PropertySetKind key)
	{
		final boolean hasProperties;
		// The cell section is owned while no table properties are set. The row section is owned
		// when the span is positive, or when row properties exist with no table properties. The
		// table section is owned only when the span is positive. Unknown keys throw
		// IllegalStateException here.
		if (key == PropertySetKind.cellProperties)
			hasProperties = tableProps == null;
		else if (key == PropertySetKind.tableRowProperties)
			hasProperties = span > 0 || (rowProps != null && tableProps == null);
		else if (key == PropertySetKind.tableProperties)
			hasProperties = span > 0;
		else
			throw new IllegalStateException("Not a table element.");
		return hasProperties;
	}

	/**
	 * Determines whether this instance holds properties for the given key.
	 * @param key One of the table keys
	 * @return True only if properties associated with this key are available
	 */
	public final boolean hasProperties(PropertySetKind key)
	{
		final boolean result;
		if (key == PropertySetKind.cellProperties)
		{
			// This only tests for null, independent of the span rules in hasOwnProperties.
			result = cellProps != null;
		}
		else if (key == PropertySetKind.tableRowProperties)
		{
			result = rowProps != null;
		}
		else if (key == PropertySetKind.tableProperties)
		{
			result = tableProps != null;
		}
		else
		{
			throw new IllegalArgumentException("Not a table element.");
		}
		return result;
	}
	
	/**
	 * Sets the explicit span for this element.
	 * @param value The span
	 */
	public final void setSpan(int value)
	{
		span = value;
	}
}

package com.lanrobex.drawing;

/**
 * The table-wide properties of a slide table (TableShape.getCellStyles()) read with the
 * defaults of SlideRegistry: a value the table does not set comes from SlideRegistry.INSTANCE.
 */
public final class SlideTableProperties {

	private final SlideRegistry source;

	public SlideTableProperties(SlideRegistry source) {
		this.source = source;
	}

	/**
	 * The table's value, else the default; null only for an id that SlideRegistry does not know.
	 */
	public final PropertyValue getProperty(int id) {
		PropertyValue value = source != null ? source.getProperty(id) : null;
		return value != null ? value : SlideRegistry.INSTANCE.getProperty(id);
	}

	/**
	 * Whether one of the table's look flags (1001 to 1007: first row, last row, first column,
	 * last column, banded rows, banded columns, right to left) is on.
	 */
	public final boolean isSet(int id) {
		PropertyValue value = getProperty(id);
		return value instanceof BooleanPropertyValue && ((BooleanPropertyValue) value).getValue();
	}

	/**
	 * The fill of the whole table (1008); ShapeNoLine when it has none.
	 */
	public final Fill getFill() {
		PropertyValue value = getProperty(1008);
		return value instanceof Fill ? (Fill) value : null;
	}
}

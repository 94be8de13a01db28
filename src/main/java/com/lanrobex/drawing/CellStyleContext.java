package com.lanrobex.drawing;

/**
 * The fill and borders of one slide-table cell while CellRenderer walks the cells: the cell's
 * own properties (TextBodyRegistry: 506 fill, 511 to 516 left, right, top, bottom, diagonal down
 * and diagonal up borders) with the TextBodyRegistry defaults, and the table's fill when the
 * cell has none.
 */
public final class CellStyleContext {

	private final SlideTableProperties table;

	private final ElementPropertyAccessor tableStyle;

	private StyleProperties cell;

	public CellStyleContext(SlideTableProperties table, ElementPropertyAccessor tableStyle) {
		this.table = table;
		this.tableStyle = tableStyle;
	}

	/**
	 * Moves to the cell whose text starts at position in the table.
	 */
	public final void update(TableShape shape, int position) {
		cell = shape.getProperties(position, PropertiesType.TableCellProperties);
	}

	private PropertyValue get(int id) {
		PropertyValue value = cell != null ? cell.getProperty(id) : null;
		return value != null ? value : TextBodyRegistry.INSTANCE.getProperty(id);
	}

	private StyleValue border(int id) {
		PropertyValue value = get(id);
		return value instanceof StyleValue ? (StyleValue) value : StyleValue.of(StylePropertySet.STANDARD);
	}

	/**
	 * The cell's fill; without one of its own, the table's fill (ShapeNoLine draws nothing).
	 */
	public final Fill getFill() {
		PropertyValue own = cell != null ? cell.getProperty(506) : null;
		if (own instanceof Fill) {
			return (Fill) own;
		}
		Fill fill = table != null ? table.getFill() : null;
		return fill != null ? fill : (Fill) TextBodyRegistry.INSTANCE.getProperty(506);
	}

	public final StyleValue getLeftBorder() {
		return border(511);
	}

	public final StyleValue getRightBorder() {
		return border(512);
	}

	public final StyleValue getTopBorder() {
		return border(513);
	}

	public final StyleValue getBottomBorder() {
		return border(514);
	}

	public final StyleValue getDiagonalDownBorder() {
		return border(515);
	}

	public final StyleValue getDiagonalUpBorder() {
		return border(516);
	}

	/**
	 * The table style the cell draws with (its whole-table cell style).
	 */
	public final ElementPropertyAccessor getTableStyle() {
		return tableStyle;
	}
}

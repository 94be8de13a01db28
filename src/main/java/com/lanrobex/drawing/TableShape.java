/*
 * Table shape that keeps its text in a TextBuffer and its styles in four positional lists chosen
 * by styleFor. TableProperties maps to the single cellStyles registry instead of a list. The
 * TableStyleSource methods answer position queries against the chosen list, and getCellCount falls
 * back to the buffer length. borderFlags combines these lookups to find a cell's column and row,
 * then keeps or drops the caller's flag bits according to that position. The builder only adds
 * cellStyles to the FlaggedShape chain.
 */
package com.lanrobex.drawing;

import java.io.IOException;

public class TableShape extends FlaggedShape implements TableBorderSource
{
	public static final class Builder extends FlaggedShape.Builder
	{
		@Override
		protected final Shape createShape(PresentationContext presentation,
				SequenceKey shapeId, String name)
		{
			return new TableShape(presentation, shapeId, name);
		}

		@Override
		public final FlaggedShape buildFlaggedShape(PresentationContext presentation)
		{
			return this.buildTable(presentation);
		}

		public Builder(SequenceKey shapeId, String name)
		{
			super(shapeId, name);
		}

		public final TableShape buildTable(PresentationContext presentation)
		{
			TableShape result = (TableShape)super.buildFlaggedShape(presentation);
			result.cellStyles = this.cellStyles;
			return result;
		}
		/**
		 * The shape's initializer makes its own registry, but buildTable replaces it with this
		 * one.
		 */
		public SlideRegistry cellStyles = new SlideRegistry();
	}
	SlideRegistry cellStyles = new SlideRegistry();
	private TextBuffer reader;
	private PositionalList rowProps;
	private PositionalList colProps;
	private PositionalList paraProps;
	private PositionalList spanProps;

	protected TableShape(PresentationContext presentation,
			SequenceKey tableId, String name)
	{
		super(presentation, tableId, name);
		try
		{
			this.reader = new TextTree(tableId.toString(), true);
		}
		catch (RuntimeException e)
		{
			throw new RuntimeException(e);
		}
		this.rowProps = new ChunkedPositionalList();
		this.colProps = new ChunkedPositionalList();
		this.paraProps = new ChunkedPositionalList();
		this.spanProps = new ChunkedPositionalList();
	}

	public final SlideRegistry getCellStyles()
	{
		return this.cellStyles;
	}

	public final PositionalList getParaProps()
	{
		return this.paraProps;
	}

	public final PositionalList getSpanProps()
	{
		return this.spanProps;
	}

	public final TextBuffer getReader()
	{
		return this.reader;
	}

	public final PositionalList getRowProps()
	{
		return this.rowProps;
	}

	public final PositionalList getColProps()
	{
		return this.colProps;
	}

	@Override
	public final int getCount(int position, PropertiesType type)
	{
		// For TableProperties the count is 0. Otherwise it is the chosen list's previousPosition
		// plus one, so a result of -1 gives 0.
		return type == PropertiesType.TableProperties ? 0
				: this.styleFor(type).previousPosition(position) + 1;
	}

	@Override
	public final int getCellCount(int position, PropertiesType type)
	{
		if (type == PropertiesType.TableProperties) {
			return this.reader.length();
		}
		// A negative floor makes the run reach the buffer end, so length 20 and position 12 give
		// 8. Otherwise the count is floor + 1 - position, so floor 15 and position 12 give 4.
		int floor = this.styleFor(type).floorPosition(position);
		return floor < 0 ? this.reader.length() - position
				: floor + 1 - position;
	}

	@Override
	public final StyleProperties getProperties(int position,
			PropertiesType type)
	{
		return type == PropertiesType.TableProperties ? this.cellStyles
				: (StyleProperties)this.styleFor(type).getElement(position);
	}

	/**
	 * Any type without a case here, TableProperties included, throws IllegalArgumentException, so
	 * callers test for TableProperties first.
	 */
	private PositionalList styleFor(PropertiesType propertiesType)
	{
		PositionalList result;
		switch (propertiesType) {
		case SpanProperties:
			result = this.spanProps;
			break;
		case ParagraphProperties:
			result = this.paraProps;
			break;
		case TableCellProperties:
			result = this.rowProps;
			break;
		case TableRowProperties:
			result = this.colProps;
			break;
		default:
			throw new IllegalArgumentException();
		}
		return result;
	}

	@Override
	public final CharSequence getText(int start, int end)
	{
		return this.reader.subText(start, end);
	}

	@Override
	public final int borderFlags(int row, int flags)
	{
		int result;
		int rowStart = this.getCount(row,
				PropertiesType.TableRowProperties);
		int nextRow = rowStart + this.getCellCount(rowStart,
				PropertiesType.TableRowProperties);
		TextBodyRegistry cellProps = (TextBodyRegistry)this.getProperties(row,
				PropertiesType.TableCellProperties);
		PositionalListIterator cellIt = this.rowProps.listIterator(rowStart);
		PositionalListIterator cellEnd = this.rowProps.listIterator(nextRow);
		// Null when nothing follows nextRow; the loop then runs to the end of rowProps.
		TextBodyRegistry finalCellProps = cellEnd.hasNext() ? (TextBodyRegistry)cellEnd
				.next() : null;
		boolean foundProps = false;
		int colCount = 0;
		// Column of the cell and total column count of its row, counting spans
		int currentCol = 1;
		int totalCols = 0;
		for (; cellIt.hasNext(); ) {
			TextBodyRegistry cellProperties = (TextBodyRegistry)cellIt.next();
			// The match is by identity: the cell counts as found once the iterator reaches the
			// very registry returned for row, and currentCol stops growing from that entry on.
			if (cellProps == cellProperties) {
				foundProps = true;
			}
			int span = 1;
			IntPropertyValue spanValue = ((IntPropertyValue)cellProperties
					.getProperty(504));
			if (spanValue != null) {
				span = spanValue.getValue();
			}
			if (!foundProps) {
				currentCol += span;
			}
			// The break comes before the addition, so the entry at nextRow adds nothing to
			// totalCols. For example, spans 1, 2, 1 followed by the next row's first entry give
			// totalCols 4; if the third cell is the one sought, currentCol is 4, so the cell
			// counts as the last column.
			if (finalCellProps != null && cellProperties == finalCellProps) break;
			totalCols += span;
		}

		TableRowRegistry rowProperties = (TableRowRegistry)this.getProperties(row,
				PropertiesType.TableRowProperties);

		// Row of the cell and total row count of the table
		PositionalListIterator rowIt = this.colProps.listIterator(0);
		int currentRow = 1;
		// Scans the whole row list from the start. colCount ends as the number of rows, and
		// currentRow as the 1-based index of the row matched by identity. For example, rows R1,
		// R2, R3 with R2 matched give colCount 3 and currentRow 2.
		for (boolean foundRow = false; rowIt.hasNext(); ) {
			TableRowRegistry rowProps = (TableRowRegistry)rowIt.next();
			if (rowProperties == rowProps) {
				foundRow = true;
			}
			++colCount;
			if (!foundRow) {
				++currentRow;
			}
		}
		int colBOn = flags & 2;
		int rotId = flags & 4;
		int bits = flags & 8;
		int lowBits = flags & 16;
		int highBits = flags & 32;

		// Bits 1 and 2 apply on the first and last row, and bits 4 and 8 on the first and last
		// column. The first edge bit that applies replaces every other bit. Where none applies,
		// only bits 32 and 16 of flags carry over.
		boolean topFlag = (flags & 1) == 1;
		boolean bottomFlag = colBOn == 2;
		boolean leftFlag = rotId == 4;
		boolean rightFlag = bits == 8;
		boolean lowFlag = lowBits == 16;
		boolean highFlag = highBits == 32;
		if (currentRow == 1) {
			if (topFlag) {
				result = 1;
			}
			else if (currentCol == 1) {
				if (leftFlag) {
					result = 4;
				}
				else {
					result = highFlag ? 32 : 0;
					result |= lowFlag ? 16 : 0;
				}
			}
			else if (currentCol == totalCols) {
				if (rightFlag) {
					result = 8;
				}
				else {
					result = highFlag ? 32 : 0;
					result |= lowFlag ? 16 : 0;
				}
			}
			else {
				result = highFlag ? 32 : 0;
				result |= lowFlag ? 16 : 0;
			}
		}
		else if (currentRow == colCount) {
			if (bottomFlag) {
				result = 2;
			}
			else if (currentCol == 1) {
				if (leftFlag) {
					result = 4;
				}
				else {
					result = highFlag ? 32 : 0;
					result |= lowFlag ? 16 : 0;
				}
			}
			else if (currentCol == totalCols) {
				if (rightFlag) {
					result = 8;
				}
				else {
					result = highFlag ? 32 : 0;
					result |= lowFlag ? 16 : 0;
				}
			}
			else {
				result = highFlag ? 32 : 0;
				result |= lowFlag ? 16 : 0;
			}
		}
		else if (currentCol == 1) {
			if (leftFlag) {
				result = 4;
			}
			else {
				result = highFlag ? 32 : 0;
				result |= lowFlag ? 16 : 0;
			}
		}
		else if (currentCol == totalCols) {
			if (rightFlag) {
				result = 8;
			}
			else {
				result = highFlag ? 32 : 0;
				result |= lowFlag ? 16 : 0;
			}
		}
		else {
			result = highFlag ? 32 : 0;
			result |= lowFlag ? 16 : 0;
		}
		// A surviving bit 16 is kept only on alternate rows: with bit 1 set it is cleared on odd
		// rows, otherwise on even rows. The mask 47 keeps every one of the six bits except 16.
		boolean rotateFlag = (result & 16) == 16;
		if (rotateFlag) {
			if (topFlag) {
				if (currentRow % 2 == 1) {
					result &= 47;
				}
			}
			else if (currentRow % 2 == 0) {
				result &= 47;
			}
		}
		// Bit 32 alternates the same way by column, keyed on bit 4, and the mask 31 keeps the five
		// lower bits. Example: flags 48 on row 3, column 2 of 4, in a table of more than three
		// rows, gives 48. Bit 16 stays on odd row 3 and bit 32 is cleared on even column 2, so the
		// result is 16.
		boolean flipFlag = (result & 32) == 32;
		if (flipFlag) {
			if (leftFlag) {
				if (currentCol % 2 == 1) {
					result &= 31;
				}
			}
			else if (currentCol % 2 == 0) {
				result &= 31;
			}
		}
		return result;
	}

	public final StyleProperties getPropertiesAt(int position,
			PropertiesType type)
	{
		return this.getProperties(position, type);
	}
}

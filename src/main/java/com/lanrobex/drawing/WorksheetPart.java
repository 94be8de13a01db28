/*
 * Builds one Worksheet from a sheet part as its elements stream in. startItem sees each start tag
 * and either writes attribute data straight into the sheet (view, panes, selection, sizes,
 * columns, merged ranges) or returns the SheetElement or SheetText whose children or text are
 * still needed. onText collects a cell's raw value or inline text. endItem turns that text into a
 * typed Cell and stores it in the current row. The row and cell fields carry state between these
 * calls, so a cell is only complete once its closing tag arrives.
 */
package com.lanrobex.drawing;

import java.util.List;
import java.util.zip.ZipFile;

import org.xml.sax.Attributes;

/**
 * Reads a sheet part into a Worksheet: the view (top left cell, active cell, frozen panes,
 * grid lines), default sizes, column widths, the rows with their cells, and merged cells.
 */
final class WorksheetPart extends SpreadsheetPart {
	private final Worksheet sheet;
	private final List<String> sharedStrings;

	private final SheetElement element = new SheetElement(this, "element");
	private final SheetElement sheetView = new SheetElement(this, "sheetView");
	private final SheetElement sheetData = new SheetElement(this, "sheetData");
	private final SheetElement row = new SheetElement(this, "row");
	private final SheetElement cell = new SheetElement(this, "c");
	private final SheetElement inlineString = new SheetElement(this, "is");
	private final SheetElement run = new SheetElement(this, "r");
	private final SheetText value = new SheetText(this, "v");
	private final SheetText text = new SheetText(this, "t");

	private Row currentRow;
	private int rowIndex = -1;
	private int columnIndex = -1;
	private Cell currentCell;
	private String cellType;
	private String cellValue;
	private StringBuilder cellText;

	WorksheetPart(ZipFile zip, String path, Worksheet sheet, List<String> sharedStrings) {
		super(zip, path, "worksheet");
		this.sheet = sheet;
		this.sharedStrings = sharedStrings;
	}

	@Override
	final ElementDefinition startItem(String parent, String name, Attributes attrs) {
		if (parent.equals("worksheet")) {
			if (name.equals("sheetData")) {
				return sheetData;
			} else if (name.equals("sheetViews") || name.equals("cols") || name.equals("mergeCells")) {
				return element;
			} else if (name.equals("sheetFormatPr")) {
				readFormat(attrs);
			}
		} else if (name.equals("row") && parent.equals("sheetData")) {
			// Row numbers in r are 1-based. A row without r follows the previous one: from the
			// start value of -1 the default is 1, giving index 0, and after index 3 it gives 5,
			// giving index 4.
			rowIndex = parseInt(attrs.getValue("r"), rowIndex + 2) - 1;
			currentRow = sheet.row(rowIndex);
			String height = attrs.getValue("ht");
			if (height != null) {
				// Heights are points times 20, which is twips, so 15 pt becomes 300.
				currentRow.height = (int) Math.round(parseDouble(height, 15) * 20);
			}
			currentRow.hidden = parseBoolean(attrs.getValue("hidden"), false);
			if (parseBoolean(attrs.getValue("customFormat"), false)) {
				// The row style is taken only when customFormat is true; otherwise the row keeps
				// the style sheet.row gave it.
				currentRow.style = parseInt(attrs.getValue("s"), -1);
			}
			// Resetting the column makes a first cell without r land at column 0.
			columnIndex = -1;
			return row;
		} else if (name.equals("c") && parent.equals("row")) {
			String ref = attrs.getValue("r");
			columnIndex = ref != null ? column(ref) : columnIndex + 1;
			currentCell = new Cell(columnIndex);
			currentCell.style = parseInt(attrs.getValue("s"), 0);
			cellType = attrs.getValue("t");
			// Per-cell state is cleared so that a value or text from the previous cell cannot
			// reach this one.
			cellValue = null;
			cellText = null;
			return cell;
		} else if (parent.equals("c")) {
			if (name.equals("v")) {
				return value;
			} else if (name.equals("is")) {
				// The buffer exists only inside an inline string, and onText appends every t text
				// to it, including the text of each run.
				cellText = new StringBuilder();
				return inlineString;
			}
		} else if (parent.equals("is") || parent.equals("r")) {
			if (name.equals("t")) {
				return text;
			} else if (name.equals("r")) {
				return run;
			}
		} else if (name.equals("sheetView")) {
			// Grid lines are shown when the attribute is absent.
			sheet.getSheetInfo().showGridLines = parseBoolean(attrs.getValue("showGridLines"), true);
			setTopLeft(attrs.getValue("topLeftCell"));
			return sheetView;
		} else if (parent.equals("sheetView")) {
			if (name.equals("pane")) {
				String state = attrs.getValue("state");
				// This matches both frozen and frozenSplit. The pane's topLeftCell is read after
				// the sheetView's, so it replaces it.
				if (state != null && state.startsWith("frozen")) {
					sheet.frozenColumns = parseInt(attrs.getValue("xSplit"), 0);
					sheet.frozenRows = parseInt(attrs.getValue("ySplit"), 0);
					setTopLeft(attrs.getValue("topLeftCell"));
				}
			} else if (name.equals("selection")) {
				String active = attrs.getValue("activeCell");
				if (active != null) {
					sheet.setActiveCell(row(active), column(active));
				}
			}
		} else if (name.equals("col")) {
			// min and max are 1-based and inclusive, and max defaults to min. A missing width is
			// passed as -1.
			int min = parseInt(attrs.getValue("min"), 1);
			int max = parseInt(attrs.getValue("max"), min);
			String width = attrs.getValue("width");
			sheet.setColumns(min - 1, max - 1, width != null ? widthToTwips(parseDouble(width, 0)) : -1,
					parseBoolean(attrs.getValue("hidden"), false), parseInt(attrs.getValue("style"), -1));
		} else if (name.equals("mergeCell")) {
			String ref = attrs.getValue("ref");
			int colon = ref != null ? ref.indexOf(':') : -1;
			// Only a range such as A1:C3 is kept; a reference without a colon is skipped.
			if (colon > 0) {
				String first = ref.substring(0, colon);
				String last = ref.substring(colon + 1);
				sheet.mergedCells.add(new CellRange(column(first), row(first), column(last), row(last)));
			}
		}
		return null;
	}

	@Override
	final void onText(String name, String value) {
		if (name.equals("v")) {
			cellValue = value;
		} else if (cellText != null) {
			cellText.append(value);
		}
	}

	@Override
	final void endItem(String name) {
		if (name.equals("c")) {
			Cell c = currentCell;
			// A missing t means a number.
			String type = cellType != null ? cellType : "n";
			if (type.equals("inlineStr")) {
				// An inlineStr cell without an is element keeps the type Cell starts with.
				if (cellText != null) {
					c.type = CellValue.STRING;
					c.text = cellText.toString();
				}
			} else if (cellValue != null) {
				if (type.equals("s")) {
					int index = parseInt(cellValue, -1);
					c.type = CellValue.STRING;
					// A shared-string index that is not a number or is out of range gives an empty
					// string.
					c.text = index >= 0 && index < sharedStrings.size() ? sharedStrings.get(index) : "";
				} else if (type.equals("str") || type.equals("d")) {
					c.type = CellValue.STRING;
					c.text = cellValue;
				} else if (type.equals("b")) {
					c.type = CellValue.BOOLEAN;
					c.number = parseBoolean(cellValue, false) ? 1 : 0;
				} else if (type.equals("e")) {
					c.type = CellValue.ERROR;
					c.text = cellValue;
				} else {
					c.type = CellValue.NUMBER;
					c.number = parseDouble(cellValue, 0);
				}
			}
			// The cell is stored even when it has no value, so styled empty cells are kept.
			currentRow.cells.put(c.column, c);
		}
	}

	private void readFormat(Attributes attrs) {
		String height = attrs.getValue("defaultRowHeight");
		if (height != null) {
			sheet.defaultRowHeight = (int) Math.round(parseDouble(height, 15) * 20);
		}
		String width = attrs.getValue("defaultColWidth");
		String base = attrs.getValue("baseColWidth");
		if (width != null) {
			sheet.defaultColumnWidth = widthToTwips(parseDouble(width, 8.43));
		} else if (base != null) {
			// Characters of the widest digit (7 pixels) and the cell's margins.
			sheet.defaultColumnWidth = (parseInt(base, 8) * 7 + 8) * 15;
		}
	}

	private void setTopLeft(String ref) {
		if (ref != null) {
			sheet.setTopLeftCell(row(ref), column(ref));
		}
	}

	/**
	 * A column width in characters of the widest digit (7 pixels) to twips (15 a pixel).
	 */
	static int widthToTwips(double width) {
		// For example, 8.43 gives (2158.08 + 18) / 256 × 7 ≈ 59.5, which truncates to 59 pixels
		// and so 885 twips.
		int pixels = (int) ((256 * width + 18) / 256 * 7);
		return pixels * 15;
	}

	/**
	 * The 0-based column of a cell reference such as "AB12"; "$" signs are skipped.
	 */
	static int column(String ref) {
		int col = 0;
		for (int i = 0; i < ref.length(); i++) {
			char c = Character.toUpperCase(ref.charAt(i));
			if (c >= 'A' && c <= 'Z') {
				// Letters count as base-26 digits from 1, so AB is 1 × 26 + 2 = 28, giving index
				// 27. The loop stops at the first digit, and lowercase letters also count.
				col = col * 26 + (c - 'A' + 1);
			} else if (c != '$') {
				break;
			}
		}
		// A reference with no letters gives -1.
		return col - 1;
	}

	/**
	 * The 0-based row of a cell reference such as "AB12".
	 */
	static int row(String ref) {
		int row = 0;
		for (int i = 0; i < ref.length(); i++) {
			char c = ref.charAt(i);
			// Every digit in the reference counts, wherever it is, so "$A$3" gives 3 - 1 = 2, and
			// a reference with no digits gives -1.
			if (c >= '0' && c <= '9') {
				row = row * 10 + (c - '0');
			}
		}
		return row - 1;
	}
}

/*
 * Reads a legacy spreadsheet in two passes. read loads the whole Workbook (or Book) stream of the
 * OLE2 container and cuts it into Entry records, joining each CONTINUE record onto the record
 * before it. readWorkbook takes that list, walks the workbook's own records up to their EOF to
 * gather fonts, number formats, cell formats, shared strings and visible sheets, then finds each
 * sheet's first record by stream offset and lets readSheet fill a Worksheet up to the next EOF.
 * readXf and readSheet depend on the fonts, formats and strings gathered earlier in the same pass.
 */
package com.lanrobex.drawing;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the records of an .xls file (BIFF8, Excel 97 and later) from the Workbook stream of its
 * OLE2 container, and builds a Workbook from them: the sheets with their cells (shared strings,
 * labels, numbers, booleans, errors and formula results), the fonts, number formats, fills,
 * borders and alignment of the cell formats, column widths, row heights and merged cells.
 */
public final class BiffReader {

	/**
	 * One record: its id, its data with the CONTINUE records that follow it joined on, where each
	 * joined piece starts in the data, and where the record starts in the stream.
	 */
	static final class Entry {
		final int id;
		/**
		 * The record header's position in the stream, matched against the offsets that sheet
		 * records give.
		 */
		final int offset;
		byte[] data;
		/**
		 * Ascending offsets in data where each joined CONTINUE piece begins; nextPiece uses them
		 * to find where a shared string may switch character width.
		 */
		int[] pieces = new int[0];

		Entry(int id, int offset, byte[] data) {
			this.id = id;
			this.offset = offset;
			this.data = data;
		}
	}

	private static final int BOF = 0x0809;
	private static final int EOF = 0x000A;
	private static final int CONTINUE = 0x003C;

	private static final String[] LINE_STYLES = { "none", "thin", "medium", "dashed", "dotted", "thick", "double",
			"hair", "mediumDashed", "dashDot", "mediumDashDot", "dashDotDot", "mediumDashDotDot", "slantDashDot" };

	private final FileInputStream input;

	public BiffReader(FileInputStream input) {
		this.input = input;
	}

	/**
	 * The records of the workbook stream, in order. The input is closed afterwards.
	 */
	public final List read() throws IOException {
		// The finally closes the input even when neither stream opens or a read fails.
		try {
			OleFile ole = new OleFile(input);
			InputStream stream;
			try {
				stream = ole.openStream("Workbook");
			} catch (Exception e) {
				// Before Excel 97 the stream was called Book.
				stream = ole.openStream("Book");
			}
			byte[] bytes = new byte[((OleStream) stream).size()];
			int n = 0;
			// read may return fewer bytes than asked, so it loops; n ends as the bytes actually
			// read, and a short stream is parsed only that far.
			while (n < bytes.length) {
				int r = stream.read(bytes, n, bytes.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			List records = new ArrayList();
			Entry last = null;
			int pos = 0;
			// Each record is a 4-byte header (16-bit id, 16-bit size) and its body; a trailing
			// header of fewer than 4 bytes is dropped.
			while (pos + 4 <= n) {
				int id = u16(bytes, pos);
				// Clipping to the bytes left gives a truncated last record shorter data instead of
				// an out-of-range copy.
				int size = Math.min(u16(bytes, pos + 2), n - pos - 4);
				byte[] data = new byte[size];
				System.arraycopy(bytes, pos + 4, data, 0, size);
				// A CONTINUE with no record before it is kept as a record of its own.
				if (id == CONTINUE && last != null) {
					byte[] joined = new byte[last.data.length + size];
					System.arraycopy(last.data, 0, joined, 0, last.data.length);
					System.arraycopy(data, 0, joined, last.data.length, size);
					int[] pieces = new int[last.pieces.length + 1];
					System.arraycopy(last.pieces, 0, pieces, 0, last.pieces.length);
					// Example: with last.data 8224 bytes long and no pieces yet, the joined bytes
					// start at 8224, so pieces becomes {8224}.
					pieces[last.pieces.length] = last.data.length;
					last.pieces = pieces;
					last.data = joined;
				} else {
					last = new Entry(id, pos, data);
					records.add(last);
				}
				pos += 4 + size;
			}
			return records;
		} finally {
			input.close();
		}
	}

	static int u16(byte[] b, int pos) {
		return LittleEndianBytes.readUShort(b, pos);
	}

	static int s32(byte[] b, int pos) {
		return LittleEndianBytes.readInt(b, pos);
	}

	private static double f64(byte[] b, int pos) {
		// The low word is masked unsigned so its sign bit cannot spill into the high half of the
		// long.
		long bits = (s32(b, pos) & 0xffffffffL) | ((long) s32(b, pos + 4)) << 32;
		return Double.longBitsToDouble(bits);
	}

	/**
	 * A string of count characters at pos: one byte each (Latin-1), or two (UTF-16) with the high
	 * byte flag.
	 */
	private static String chars(byte[] b, int pos, int count, boolean highByte) {
		StringBuilder s = new StringBuilder(count);
		// The bound stops before a character would read past the array, returning a shorter
		// string; a two-byte character needs pos + 1 inside it.
		for (int i = 0; i < count && pos + (highByte ? 1 : 0) < b.length; i++) {
			if (highByte) {
				s.append((char) u16(b, pos));
				pos += 2;
			} else {
				s.append((char) (b[pos++] & 0xff));
			}
		}
		return s.toString();
	}

	/**
	 * A string with a 16-bit length and a flags byte (labels, formats, formula strings).
	 */
	private static String string16(byte[] b, int pos) {
		// Length at pos, flags at pos + 2, characters from pos + 3.
		return chars(b, pos + 3, u16(b, pos), (b[pos + 2] & 1) != 0);
	}

	/**
	 * A string with an 8-bit length and a flags byte (sheet and font names).
	 */
	private static String string8(byte[] b, int pos) {
		return chars(b, pos + 2, b[pos] & 0xff, (b[pos + 1] & 1) != 0);
	}

	/**
	 * Reads the shared string table. A string's characters may run on into the next CONTINUE
	 * piece, which then starts with a new flags byte.
	 */
	private static List<String> readStrings(Entry sst) {
		List<String> strings = new ArrayList<String>();
		byte[] b = sst.data;
		// The count of strings is read from offset 4; the first four bytes are skipped.
		int count = s32(b, 4);
		int pos = 8;
		for (int i = 0; i < count && pos + 3 <= b.length; i++) {
			int cch = u16(b, pos);
			int flags = b[pos + 2];
			pos += 3;
			int runs = 0;
			int ext = 0;
			// Flag 8 adds a 2-byte count of 4-byte formatting runs and flag 4 a 4-byte length of
			// extra data; both headers come before the characters and their data after them.
			if ((flags & 8) != 0) {
				runs = u16(b, pos);
				pos += 2;
			}
			if ((flags & 4) != 0) {
				ext = s32(b, pos);
				pos += 4;
			}
			boolean high = (flags & 1) != 0;
			StringBuilder s = new StringBuilder(cch);
			while (s.length() < cch && pos < b.length) {
				int end = nextPiece(sst, pos);
				while (s.length() < cch && pos < end) {
					if (high) {
						s.append((char) u16(b, pos));
						pos += 2;
					} else {
						s.append((char) (b[pos++] & 0xff));
					}
				}
				// When the string runs on past a piece start, the first byte of the next piece is
				// a new flags byte whose bit 0 sets the width of the remaining characters.
				if (s.length() < cch && pos < b.length) {
					high = (b[pos++] & 1) != 0;
				}
			}
			strings.add(s.toString());
			// Skips the trailing run and extra data: 3 runs and ext 0 skip 12 bytes.
			pos += runs * 4 + ext;
		}
		return strings;
	}

	/**
	 * The first piece start after pos, or the end of data when none is; a string's characters keep
	 * one width up to that point.
	 */
	private static int nextPiece(Entry e, int pos) {
		for (int i = 0; i < e.pieces.length; i++) {
			if (e.pieces[i] > pos) {
				return e.pieces[i];
			}
		}
		return e.data.length;
	}

	/**
	 * Builds the workbook from the records. With checkOnly only the workbook's own records are
	 * read. An encrypted workbook is marked and not read further.
	 */
	static void readWorkbook(Workbook book, List records, boolean checkOnly) {
		// Anything whose first record is not BOF with 0x0600 in its first field is rejected with
		// CorruptFileException.
		if (records.isEmpty() || ((Entry) records.get(0)).id != BOF || u16(((Entry) records.get(0)).data, 0) != 0x0600) {
			throw new CorruptFileException("not an Excel 97 or later workbook");
		}
		List<CellFormat> fonts = new ArrayList<CellFormat>();
		java.util.Map<Integer, String> formats = new java.util.HashMap<Integer, String>();
		List<String> strings = new ArrayList<String>();
		List<Entry> sheets = new ArrayList<Entry>();
		// i outlives the loop and ends at the workbook's EOF, so the search for sheet records
		// starts there.
		int i = 1;
		for (; i < records.size(); i++) {
			Entry e = (Entry) records.get(i);
			byte[] d = e.data;
			if (e.id == EOF) {
				break;
			} else if (e.id == 0x002F) {
				book.encrypted = true;
				// Returns before any sheet is read, with only the formats gathered so far.
				return;
			} else if (e.id == 0x0022) {
				book.date1904 = u16(d, 0) == 1;
			} else if (e.id == 0x0031) {
				CellFormat font = new CellFormat();
				// Stored in twentieths of a point: 220 gives 11.
				font.fontSize = u16(d, 0) / 20f;
				font.italic = (u16(d, 2) & 2) != 0;
				font.strikeout = (u16(d, 2) & 8) != 0;
				int icv = u16(d, 4);
				// 0x7fff and indexes of 64 or more give 0; other indexes go through the indexed
				// palette.
				font.fontColor = icv == 0x7fff || icv >= 64 ? 0 : CellFormat.indexedColor(icv);
				font.bold = u16(d, 6) >= 700;
				font.underline = (d[10] & 0xff) != 0;
				font.fontName = string8(d, 14);
				fonts.add(font);
				if (fonts.size() == 4) {
					// Font index 4 is never used: the fifth font is index 5.
					fonts.add(font);
				}
			} else if (e.id == 0x041E) {
				formats.put(u16(d, 0), string16(d, 2));
			} else if (e.id == 0x00E0) {
				// The order of these records gives each format's index in book.formats, which a
				// cell's style refers to.
				book.formats.add(readXf(d, fonts, formats));
			} else if (e.id == 0x0085) {
				if (d[4] == 0 && d[5] == 0) {
					// A visible worksheet.
					sheets.add(e);
				}
			} else if (e.id == 0x00FC) {
				// A later string table replaces an earlier one.
				strings = readStrings(e);
			}
		}
		if (checkOnly) {
			return;
		}
		for (Entry sheet : sheets) {
			// The first four bytes are the stream offset of the sheet's BOF; reading starts at the
			// record after the matching one, and with no match the sheet is still added empty.
			int offset = s32(sheet.data, 0);
			SheetInfo info = new SheetInfo(string8(sheet.data, 6), null);
			Worksheet worksheet = new Worksheet(book, info, 256, 65536);
			for (int j = i; j < records.size(); j++) {
				if (((Entry) records.get(j)).offset == offset) {
					readSheet(worksheet, records, j + 1, strings);
					break;
				}
			}
			worksheet.finish();
			book.addSheet(worksheet);
		}
	}

	private static CellFormat readXf(byte[] d, List<CellFormat> fonts, java.util.Map<Integer, String> formats) {
		CellFormat format = new CellFormat();
		int font = u16(d, 0);
		// A font index past the list gives a null font.
		format.setFont(font < fonts.size() ? fonts.get(font) : null);
		int ifmt = u16(d, 2);
		String code = formats.get(ifmt);
		// A format code from the workbook's own records wins over the built-in code for the same
		// index.
		format.numberFormat = code != null ? code : ValueFormatter.builtIn(ifmt);
		int align = d[6] & 0xff;
		int h = align & 7;
		// Of the low 3 bits, 1, 4 and 5 give LEFT, 2, 6 and 7 CENTER, 3 RIGHT and 0 GENERAL; 6
		// gives CENTER.
		format.horizontalAlignment = h == 1 || h == 4 || h == 5 ? CellLayout.LEFT
				: h == 2 || h == 6 || h == 7 ? CellLayout.CENTER : h == 3 ? CellLayout.RIGHT : CellFormat.GENERAL;
		format.wrapText = (align & 8) != 0;
		int v = (align >> 4) & 7;
		// 0 is TOP, 2 BOTTOM, and 1, 3 and any other value MIDDLE.
		format.verticalAlignment = v == 0 ? CellLayout.TOP : v == 2 ? CellLayout.BOTTOM : CellLayout.MIDDLE;
		format.indent = d[8] & 15;
		int border1 = s32(d, 10);
		int border2 = s32(d, 14);
		// border1 packs four 4-bit line styles (left, right, top, bottom) in its low 16 bits and
		// the left and right colors at bits 16 and 23; border2 holds the top and bottom colors at
		// bits 0 and 7.
		format.setBorder(CellFormat.LEFT, lineStyle(border1 & 15), color((border1 >> 16) & 0x7f));
		format.setBorder(CellFormat.RIGHT, lineStyle((border1 >> 4) & 15), color((border1 >> 23) & 0x7f));
		format.setBorder(CellFormat.TOP, lineStyle((border1 >> 8) & 15), color(border2 & 0x7f));
		format.setBorder(CellFormat.BOTTOM, lineStyle((border1 >> 12) & 15), color((border2 >> 7) & 0x7f));
		// The unsigned shift takes the top 6 bits of border2; only a nonzero pattern sets a fill.
		int pattern = (border2 >>> 26) & 0x3f;
		if (pattern != 0) {
			int fore = color(u16(d, 18) & 0x7f);
			// A fore color that maps to 0 becomes opaque black.
			format.fillColor = fore != 0 ? fore : 0xff000000;
		}
		return format;
	}

	private static String lineStyle(int index) {
		// Indexes past the 14 names fall back to thin.
		return index < LINE_STYLES.length ? LINE_STYLES[index] : "thin";
	}

	private static int color(int icv) {
		return icv >= 64 ? 0 : CellFormat.indexedColor(icv);
	}

	/**
	 * An RK number: a 30-bit integer or the high bits of a double, possibly divided by 100.
	 */
	private static double rk(int rk) {
		// Bit 1 marks an integer: rk 402 has bit 1 set and bit 0 clear, giving 402 >> 2 = 100, and
		// 403 gives 1.0; otherwise the bits with the low two cleared become the high half of a
		// double.
		double value = (rk & 2) != 0 ? (double) (rk >> 2) : Double.longBitsToDouble(((long) (rk & 0xfffffffc)) << 32);
		return (rk & 1) != 0 ? value / 100 : value;
	}

	private static String error(int code) {
		switch (code) {
		case 0x00:
			return "#NULL!";
		case 0x07:
			return "#DIV/0!";
		case 0x0F:
			return "#VALUE!";
		case 0x17:
			return "#REF!";
		case 0x1D:
			return "#NAME?";
		case 0x24:
			return "#NUM!";
		default:
			// Any code not listed gives #N/A.
			return "#N/A";
		}
	}

	private static Cell cell(Worksheet sheet, byte[] d, int column, int xf) {
		Cell cell = new Cell(column);
		cell.style = xf;
		// Every cell record has its row at offset 0; a second cell in the same row and column
		// replaces the first.
		sheet.row(u16(d, 0)).cells.put(column, cell);
		return cell;
	}

	private static void readSheet(Worksheet sheet, List records, int start, List<String> strings) {
		// formulaString holds a formula cell until the STRING record after it brings the text;
		// frozen carries the window record's flag to the pane record.
		Cell formulaString = null;
		boolean frozen = false;
		for (int i = start; i < records.size(); i++) {
			Entry e = (Entry) records.get(i);
			byte[] d = e.data;
			switch (e.id) {
			case EOF:
				return;
			case 0x0055:
				sheet.defaultColumnWidth = WorksheetPart.widthToTwips(u16(d, 0) + 5 / 7.0);
				break;
			case 0x0225:
				sheet.defaultRowHeight = u16(d, 2);
				break;
			case 0x007D: {
				int xf = u16(d, 6);
				sheet.setColumns(u16(d, 0), u16(d, 2), WorksheetPart.widthToTwips(u16(d, 4) / 256.0),
						(u16(d, 8) & 1) != 0, xf == 15 ? -1 : xf);
				break;
			}
			case 0x0208: {
				Row row = sheet.row(u16(d, 0));
				int height = u16(d, 6);
				// With the high bit set the row keeps its height; otherwise the low 15 bits are
				// the height.
				if ((height & 0x8000) == 0) {
					row.height = height & 0x7fff;
				}
				int flags = s32(d, 12);
				row.hidden = (flags & 0x20) != 0;
				if ((flags & 0x80) != 0) {
					// Only with flag 0x80 does the row get a style, taken from 12 bits at bit 16.
					row.style = (flags >> 16) & 0xfff;
				}
				break;
			}
			case 0x00FD: {
				Cell c = cell(sheet, d, u16(d, 2), u16(d, 4));
				int index = s32(d, 6);
				c.type = CellValue.STRING;
				// An index outside the string table gives empty text.
				c.text = index >= 0 && index < strings.size() ? strings.get(index) : "";
				break;
			}
			case 0x0204: {
				Cell c = cell(sheet, d, u16(d, 2), u16(d, 4));
				c.type = CellValue.STRING;
				c.text = string16(d, 6);
				break;
			}
			case 0x0203: {
				Cell c = cell(sheet, d, u16(d, 2), u16(d, 4));
				c.type = CellValue.NUMBER;
				c.number = f64(d, 6);
				break;
			}
			case 0x027E: {
				Cell c = cell(sheet, d, u16(d, 2), u16(d, 4));
				c.type = CellValue.NUMBER;
				c.number = rk(s32(d, 6));
				break;
			}
			case 0x00BD: {
				int column = u16(d, 2);
				// Six-byte (format, RK) pairs from offset 4, and the final 2 bytes are not a pair:
				// an 18-byte body yields pairs at 4 and 10, so two cells.
				for (int pos = 4; pos + 6 <= d.length - 2; pos += 6, column++) {
					Cell c = cell(sheet, d, column, u16(d, pos));
					c.type = CellValue.NUMBER;
					c.number = rk(s32(d, pos + 2));
				}
				break;
			}
			case 0x0205: {
				Cell c = cell(sheet, d, u16(d, 2), u16(d, 4));
				if (d[7] != 0) {
					c.type = CellValue.ERROR;
					c.text = error(d[6] & 0xff);
				} else {
					c.type = CellValue.BOOLEAN;
					c.number = d[6] != 0 ? 1 : 0;
				}
				break;
			}
			case 0x0201:
				// A blank cell: created with its style and no value.
				cell(sheet, d, u16(d, 2), u16(d, 4));
				break;
			case 0x00BE: {
				int column = u16(d, 2);
				// Two-byte format indexes from offset 4, with the final 2 bytes left out as in the
				// RK case.
				for (int pos = 4; pos + 2 <= d.length - 2; pos += 2, column++) {
					cell(sheet, d, column, u16(d, pos));
				}
				break;
			}
			case 0x0006: {
				Cell c = cell(sheet, d, u16(d, 2), u16(d, 4));
				// Bytes 12 and 13 both 0xff mark a result that is not a number, its kind at byte
				// 6; otherwise the 8 bytes at 6 are the double.
				if ((d[12] & 0xff) == 0xff && (d[13] & 0xff) == 0xff) {
					int kind = d[6];
					if (kind == 0) {
						// The result is the text of the STRING record that follows.
						formulaString = c;
					} else if (kind == 1) {
						c.type = CellValue.BOOLEAN;
						c.number = d[8] != 0 ? 1 : 0;
					} else if (kind == 2) {
						c.type = CellValue.ERROR;
						c.text = error(d[8] & 0xff);
					}
				} else {
					c.type = CellValue.NUMBER;
					c.number = f64(d, 6);
				}
				break;
			}
			case 0x0207:
				// Only a pending formula cell takes the text, and clearing it keeps a later STRING
				// record from overwriting it.
				if (formulaString != null) {
					formulaString.type = CellValue.STRING;
					formulaString.text = string16(d, 0);
					formulaString = null;
				}
				break;
			case 0x00E5: {
				int count = u16(d, 0);
				// Entries of 8 bytes; the fields at 4, 0, 6 and 2 are passed to CellRange in that
				// order, and the loop stops at count or the end of data.
				for (int k = 0, pos = 2; k < count && pos + 8 <= d.length; k++, pos += 8) {
					sheet.mergedCells.add(new CellRange(u16(d, pos + 4), u16(d, pos), u16(d, pos + 6), u16(d, pos + 2)));
				}
				break;
			}
			case 0x023E: {
				int flags = u16(d, 0);
				// Flag 2 shows grid lines and flag 8 marks frozen panes; the top-left cell is set
				// here and may be replaced by the pane record.
				sheet.getSheetInfo().showGridLines = (flags & 2) != 0;
				sheet.setTopLeftCell(u16(d, 2), u16(d, 4));
				frozen = (flags & 8) != 0;
				break;
			}
			case 0x0041:
				// A pane record counts only after a window record that set frozen, and its
				// top-left cell replaces the window's.
				if (frozen) {
					sheet.frozenColumns = u16(d, 0);
					sheet.frozenRows = u16(d, 2);
					sheet.setTopLeftCell(u16(d, 4), u16(d, 6));
				}
				break;
			default:
				break;
			}
		}
	}
}

/*
 * Declares the calls that a reader makes into an import target. Lookups turn a String or int
 * reference into an int for styles, fonts, pictures, notes and numbering. Setters take cell, row,
 * table, section and document properties. Start, separate and end calls mark tables, fields,
 * bookmarks, comment ranges and hyperlinks. The last four methods return the writer, context,
 * theme and font table.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.Map;

/**
 * Extends ParseListener, so implementations must meet that contract too. Only indexOfPicture and
 * startHyperlink declare XmlParseException; no other member declares a checked exception.
 */
public interface DocxReaderSink extends ParseListener {
	/**
	 * readFooter and readHeader have the same shape: an int and a String in, an int out.
	 */
	int readFooter(int p0, String p1);

	int addFloatingObject(Floatable p0);

	void setNamespaces(int p0, LinkedList p1);

	void setDocumentProperty(int p0, Property p1);

	void setMainNamespace(int p0, PrefixUriPair p1);

	void startComment(int p0, KeyedPropertyBag p1);

	void addStyle(StyleDefinition p0);

	void setCellProperties(CellProperties p0);

	void addAbstractNum(NumberingDefinition p0, int p1);

	void setFinalSection(FrameRef p0);

	void setTableProperties(TablePropertyBag p0);

	void setRowProperties(CellBorders p0);

	void setBackground(BreakRange p0);

	void setShortProperty(String p0, Short p1);

	void setProperty(String p0, String p1);

	int readHeader(int p0, String p1);

	int indexOfPicture(String p0) throws XmlParseException;

	void addNum(NumberingDefinition p0, int p1);

	void startBookmark(String p0, String p1);

	/**
	 * The numbering lookups take an int rather than a String and give back an int.
	 */
	int indexOfAbstractNum(int p0);

	void addFieldInstruction(String p0);

	void startHyperlink(String p0, String p1) throws XmlParseException;

	int indexOfNum(int p0);

	boolean isCommentRangeStarted(String p0);

	void removeAt(int p0);

	void endBookmark(String p0);

	void endCommentRange(String p0);

	int indexOfEndnote(String p0);

	int indexOfFont(String p0);

	Map getAttributes();

	int indexOfFootnote(String p0);

	void endTableCell();

	int indexOfStyle(String p0);

	void endField();

	void endHyperlink();

	void startCommentRange(String p0);

	void endTableRow();

	void endTable();

	void separateField();

	void startField();

	void startTable();

	TextWriter getWriter();

	TextContext getContext();

	ThemeModel getTheme();

	FontTable getFontTable();
}

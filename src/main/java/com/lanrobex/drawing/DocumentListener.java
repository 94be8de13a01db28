package com.lanrobex.drawing;

/**
 * What the handlers inside a run (t, br, tab, sym, footnoteReference, object ...) write into the
 * run that holds them: text, special characters and the references that get a marker of their own.
 * RunContainerHandler is the run.
 */
public interface DocumentListener {
	/** Text of t and delText. */
	void addText(char[] text, int offset, int length);

	/** A line break (br type textWrapping, or br without a type). */
	void addLineBreak();

	/** A page break (br type page). */
	void addPageBreak();

	/** A column break (br type column). */
	void addColumnBreak();

	/** A tab character. */
	void addTab();

	/** An annotation reference mark (annotationRef). */
	void addAnnotationRef();

	/** A footnote reference mark (footnoteRef). */
	void addFootnoteRef();

	/** An endnote reference mark (endnoteRef). */
	void addEndnoteRef();

	/** A comment reference (commentReference) with the comment's id. */
	void addCommentReference(String id);

	/** An endnote reference (endnoteReference) with the note's id; custom marks follow when flag is set. */
	void addEndnoteReference(String id, boolean flag);

	/** A footnote reference (footnoteReference) with the note's id; custom marks follow when flag is set. */
	void addFootnoteReference(String id, boolean flag);

	/** A symbol (sym) character in the named font; a null font name writes it as plain text. */
	void addSymbol(String fontName, int character);

	/** An embedded object shown inline: its image relationship id, size in EMUs (-1 when unknown) and data. */
	void addInlineImage(String relId, int width, int height, DataRange data) throws XmlParseException;
}

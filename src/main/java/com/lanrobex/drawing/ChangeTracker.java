package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;

/**
 * The import target that the loader hands to a reader: it gives the reader the writers of the
 * model's stories and keeps the tables (styles, fonts, lists, pictures, floating objects) that the
 * written property sets refer to by index.
 * <p>
 * A reader calls {@link #reset()}, sets the document defaults
 * ({@link #setDefaultParagraphProperties}, {@link #setDefaultRunProperties}) and its styles, calls
 * {@link #flush()} (which adds the default fonts and styles that are still missing), writes the
 * text through {@link #getSinkWriter()} and the sub-story writers, and ends with
 * {@link #finish()}.
 */
public final class ChangeTracker implements TextContext {

	/** Story indexes of the sub-stories; text-box stories take their shape's (positive) id. */
	private static final int NOTES = -1;
	private static final int BODY = -2;
	private static final int HEADERS = -3;
	private static final int FOOTERS = -4;
	private static final int COMMENTS = -5;

	private final DocumentModel model;

	private final Map attributes = new HashMap();

	public ChangeTracker(DocumentModel model) {
		this.model = model;
	}

	@Override
	public DocumentModel getDocument() {
		return model;
	}

	/** The writer of the main story. */
	@Override
	public TextWriter getSinkWriter() {
		return model.mainText.getTableCache();
	}

	@Override
	public RunIndexer getNoteWriter() {
		return subStory(NOTES);
	}

	@Override
	public RunIndexer getBodyWriter() {
		return subStory(BODY);
	}

	@Override
	public RunIndexer getHeaderWriter() {
		return subStory(HEADERS);
	}

	@Override
	public RunIndexer getFooterWriter() {
		return subStory(FOOTERS);
	}

	@Override
	public RunIndexer getCommentWriter() {
		return subStory(COMMENTS);
	}

	/**
	 * The writer of a sub-story; each piece that its indexOfRunIn starts is one note, header or
	 * comment.
	 */
	private RunIndexer subStory(int index) {
		DocumentStory story = model.getStory(index);
		if (story == null) {
			story = new PieceTable(model, index);
		}
		return ((PieceTable) story).getHistory();
	}

	/** The index of the style of that name, or -1. */
	@Override
	public int lookupIndex(String name) {
		return model.styles.indexOf(name);
	}

	@Override
	public int indexOfTheme(Floatable floatable) {
		return model.addFloatable(floatable);
	}

	@Override
	public int indexOfFont(FontDef font) {
		return model.indexOfFont(font);
	}

	@Override
	public int indexOfColorScheme(ThemeColorScheme colors) {
		return model.addColorScheme(colors);
	}

	@Override
	public int indexOfList(Style list) {
		model.lists.add(list);
		return model.lists.size() - 1;
	}

	/** Adds a list property set (what paragraph key 209 refers to). */
	@Override
	public int indexOfRun(WordPropertySet listProperties) {
		model.paragraphProps.add(listProperties);
		return model.paragraphProps.size() - 1;
	}

	/** Adds a picture (what run key 121 refers to). */
	@Override
	public int indexOfEmbeddedPart(ContentSource part) {
		return model.addImage(part);
	}

	@Override
	public int indexOfStyle(StyleDef listProperties) {
		return indexOfRun(listProperties);
	}

	/** The index of the font of that name; a font is added when there is none. */
	@Override
	public int indexOfName(String fontName) {
		return model.indexOfName(fontName);
	}

	/** A document setting. */
	@Override
	public void setValue(String name, Short value) {
		attributes.put(name, value);
	}

	@Override
	public Map getAttributes() {
		return attributes;
	}

	/** Sets the document's default paragraph properties. */
	@Override
	public void setDefaultParagraphProperties(WordPropertySet paragraphProperties) {
		model.styles.setTableFormat(paragraphProperties);
	}

	/** Sets the document's default run properties. */
	@Override
	public void setDefaultRunProperties(WordPropertySet runProperties) {
		model.styles.setTextFormat(runProperties);
	}

	/** Adds a list property set. */
	@Override
	public void insertRun(WordPropertySet listProperties) {
		indexOfRun(listProperties);
	}

	/** Keeps a name (the password that opened the document) with the document's settings. */
	@Override
	public void addName(String name) {
		attributes.put(name, null);
	}

	/** Starts an import: the model's tables are emptied. */
	@Override
	public void reset() {
		model.styles = new DocumentStyleTable();
		model.fonts = new FontTable();
		model.paragraphProps.clear();
		model.lists.clear();
		attributes.clear();
	}

	/** Adds the default fonts, styles and document defaults that the reader did not give. */
	@Override
	public void flush() {
		model.fonts.addDefaultFonts();
		DocumentStyleTable.addDefaultStyles(model);
		model.styles.ensureFormats(model);
	}

	/** Ends an import: the loaded document counts as unchanged. */
	@Override
	public void finish() {
		model.pendingChanges = null;
		model.dirty = false;
	}
}

package com.lanrobex.drawing;

/**
 * Supplies the header, the format and id-keyed values. The list setters take the list's id or
 * index; indexOfPicture maps the document's font indexes to the model's.
 */
public interface RecordSource {
	DocHeader getHeader();
	TextContext getFormat();
	int getIntValue(int id);
	int getLongValue(int id);
	int getShortValue(int id);
	int getFlagValue(int id);

	int indexOfPicture(int id);

	void setStyle(StyleDef r, int cp);
	void applyStyle(StyleDef r, int cp);
	void setParagraphProps(WordPropertySet r, int cp);
}

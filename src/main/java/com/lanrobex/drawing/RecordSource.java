package com.lanrobex.drawing;

/**
 * Supplies the stream, the format and id-keyed values. The style setters take a position cp.
 */
public interface RecordSource {
	DocumentStream getStream();
	TextContext getFormat();
	int getIntValue(int id);
	int getLongValue(int id);
	int getShortValue(int id);
	int getFlagValue(int id);

	void setStyle(Style r, int cp);
	void applyStyle(Style r, int cp);
	void setParagraphProps(ParagraphProps2 r, int cp);
}

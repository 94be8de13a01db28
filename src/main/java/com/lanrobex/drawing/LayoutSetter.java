package com.lanrobex.drawing;

/**
 * The look of the run being laid out, as the property resolvers set it.
 */
public interface LayoutSetter {

	/** The baseline shift as a fraction of the font size (positive raises). */
	void setBaseline(double baseline);

	void setBold(boolean bold);

	void setItalic(boolean italic);

	void setCapsType(AutoFitMode caps);

	void setStrikeThroughType(BorderKind strike);

	void setUnderlineType(UnderlineType underline);

	void setUnderlineColor(int argb);

	void setTextColor(int argb);

	void setFontSize(float size);

	void setFontName(String name);
}

package com.lanrobex.drawing;

/**
 * One style of the styles part while it is read: the style object of its type, its id, the ids
 * of the styles it is based on, links to and is followed by, and the list it numbers with.
 */
public class StyleDefinition {

	/** The style itself: ParaStyle, StyleContext (character), ConditionalTableStyle or CharStyle (numbering). */
	public Style style;

	/** The type attribute as written: paragraph, character, table or numbering. */
	public final String type;

	/** The styleId. */
	public final String id;

	public String basedOn;
	public String link;
	public String next;

	/** The numbering of a paragraph style (numPr in its pPr); numId 0 when it has none. */
	public int numId;
	public int ilvl;

	/**
	 * A missing type means a paragraph style.
	 */
	public StyleDefinition(String type, String styleId) {
		this.type = type;
		this.id = styleId;
		if ("character".equals(type)) {
			style = new StyleContext();
		} else if ("table".equals(type)) {
			style = new ConditionalTableStyle();
		} else if ("numbering".equals(type)) {
			style = new CharStyle();
		} else {
			style = new ParaStyle();
		}
	}

	public final void setNumPr(int ilvl, int numId) {
		this.ilvl = ilvl;
		this.numId = numId;
	}
}

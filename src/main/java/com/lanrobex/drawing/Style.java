package com.lanrobex.drawing;

/**
 * A style of the document's style table. Its own bag holds the style's settings (1200 custom,
 * 1201 priority, 1202 unhide when used, 1203 built-in id, 1204 hidden, 1205 locked, 1206
 * semi-hidden, 1207 quick style); runProperties and
 * paragraphProperties hold what it gives the text that uses it. Styles refer to each other by
 * their index in the table.
 */
public abstract class Style extends KeyedPropertyBag {

	public String name;

	/** Whether this is the default style of its type. */
	public boolean defaultStyle;

	/** The style this one is based on, or -1. */
	public int baseIndex = -1;

	/** The style of the paragraph that follows one of this style, or -1. */
	public int nextIndex = -1;

	/** The style linked with this one (a paragraph style's character style), or -1. */
	public int linkIndex = -1;

	public KeyedPropertyBag runProperties;

	public ParagraphPropertyBag paragraphProperties;

	/** 0 paragraph, 1 character, 2 table, 3 numbering. */
	public abstract int getStyleType();

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setDefaultStyle(boolean defaultStyle) {
		this.defaultStyle = defaultStyle;
	}

	public final int getBaseIndex() {
		return baseIndex;
	}

	public final void setCustom(boolean custom) {
		setProperty(1200, BoolValue.of(custom));
	}

	public final void setSemiHidden(boolean semiHidden) {
		setProperty(1206, BoolValue.of(semiHidden));
	}

	public final void setPriority(int priority) {
		setProperty(1201, IntProperty.valueOf(priority));
	}

	public final void setId(int id) {
		setProperty(1203, IntProperty.valueOf(id));
	}

	public final void setHidden(boolean hidden) {
		setProperty(1204, BoolValue.of(hidden));
	}

	/** The run properties that the style gives; later values replace earlier ones. */
	public final void applyRunProperties(KeyedPropertyBag properties) {
		if (runProperties == null) {
			runProperties = new KeyedPropertyBag();
		}
		properties.appendTo(runProperties);
	}

	/** The paragraph properties that the style gives; later values replace earlier ones. */
	public final void applyParagraphProperties(ParagraphPropertyBag properties) {
		if (paragraphProperties == null) {
			paragraphProperties = new ParagraphPropertyBag();
		}
		properties.appendTo(paragraphProperties);
	}

	/**
	 * Points the style's references (its base, next and linked styles, fonts, lists) at the
	 * tables of the document it is copied into.
	 */
	public void writeTo(PropertyRemapper remapper) {
		if (baseIndex != -1) {
			baseIndex = remapper.mapStyle(baseIndex);
		}
		if (nextIndex != -1) {
			nextIndex = remapper.mapStyle(nextIndex);
		}
		if (linkIndex != -1) {
			linkIndex = remapper.mapStyle(linkIndex);
		}
		remapper.remapParagraph(runProperties);
		remapper.remapParagraph(paragraphProperties);
	}
}

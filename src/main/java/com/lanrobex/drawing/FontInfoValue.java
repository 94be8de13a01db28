package com.lanrobex.drawing;

/**
 * The property value that holds a font's signature (font key 1705).
 */
public final class FontInfoValue extends Property {

	private final FontInfoData value;

	public FontInfoValue(FontInfoData value) {
		this.value = value;
	}

	public FontInfoData getValue() {
		return value;
	}
}

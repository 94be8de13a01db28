package com.lanrobex.drawing;

/**
 * A font's signature as a property of its font table entry.
 */
public class FontSignatureValue extends Property {

	private static final long serialVersionUID = 1L;

	private final FontSignature signature;

	public FontSignatureValue(FontSignature signature) {
		this.signature = signature;
	}

	public final FontSignature getValue() {
		return signature;
	}
}

package com.lanrobex.drawing;

/**
 * The bullet in front of a paragraph's first line: a character, or a number of an automatic
 * numbering scheme.
 */
public final class AnnotationText {

	final char character;

	final AutoNumberScheme scheme;

	final int number;

	AnnotationText(char character) {
		this.character = character;
		this.scheme = null;
		this.number = 0;
	}

	AnnotationText(AutoNumberScheme scheme, int number) {
		this.character = 0;
		this.scheme = scheme;
		this.number = number;
	}
}

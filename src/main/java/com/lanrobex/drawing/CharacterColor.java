/*
 * Color choice held as one character; matches() is true only for another CharacterColor with the
 * same character.
 */
package com.lanrobex.drawing;

public final class CharacterColor extends ColorChoice {
public static CharacterColor of(char value) {
	return new CharacterColor(value);
}

public static CharacterColor of(String value) {
	// Only the first character is kept, and an empty string throws.
	return new CharacterColor(value.charAt(0));
}

private CharacterColor(char value) {
	this.value = value;
}

public final char value() {
	return value;
}

private char value;

@Override
public final boolean matches(PropertyValue other) {
	return	other instanceof CharacterColor &&((CharacterColor) other).value==value;
}

}

/*
 * Parses an optional decimal integer into the held value. A null input only marks the holder as
 * default, and non-numeric text throws XmlParseException.
 */
package com.lanrobex.drawing;

public final class IntParser extends ValueHolder {

	public IntParser() {
	}

	/**
	 * Shorthand for creating and running a parser
	 */
	public IntParser(String value) throws XmlParseException {
		parse(value);
	}

	public final void parse(String in) throws XmlParseException {

		try {
			if (in == null) {
				setDefault(true);
			} else {							
				value = new Integer(in);
			}
		} catch (NumberFormatException e) {
			throw new XmlParseException(e);
		}
	}		
}

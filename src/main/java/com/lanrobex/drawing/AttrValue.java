package com.lanrobex.drawing;

/**
 * Value container that parses boolean attribute values
 */
public final class AttrValue extends ValueHolder {

	public static boolean parseBoolean(String s) throws XmlParseException {
		// Null is an error here, unlike setFromString, which treats null as a defaulted true.
		if (s == null)
			throw new XmlParseException();

		// Tokens are case-sensitive. Any unknown token, including "True", gives false.
		if (s.compareTo("1") == 0 || s.compareTo("true") == 0
				|| s.compareTo("on") == 0) {
			return true;
		} else if (s.compareTo("0") == 0 || s.compareTo("false") == 0
				|| s.compareTo("off") == 0) {
			return false;
		} else { 
			return false;
		}
	}
	
	/**
	 * Takes a string and tries to convert it to a boolean by using known tokens.
	 * A missing value sets the value to true and marks it as default.
	 * 
	 * @throws XmlParseException
	 */
	public final void setFromString(String a) throws XmlParseException {

		if (a != null) {
			setValue(parseBoolean(a));
		} else {
			setValue(true);
			setDefault(true);
		}
	}

}

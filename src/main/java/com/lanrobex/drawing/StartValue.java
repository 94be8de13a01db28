/*
 * Holds an optional string value. A null value is marked as default.
 */
package com.lanrobex.drawing;

public final class StartValue extends DefaultableValue {    
	protected String value;
	
	public StartValue(String value) {
		this.value = value;
		if (value == null)
			setDefault(true);
	}
	
	public final String getValue() {
		return value;
	}
}

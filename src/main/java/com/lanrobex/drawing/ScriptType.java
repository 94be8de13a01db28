package com.lanrobex.drawing;

/**
 * Script categories. valueOf needs exact names, including the mixed-case Symbol.
 */
public enum ScriptType {

	/**
	 * Represents the Latin script type.
	 */
	LATIN,
	
	/**
	 * Represents the East Asian script type.
	 */
	EAST_ASIAN,
	
	/**
	 * Represents the complex script type.
	 */
	COMPLEX_SCRIPT,
	
	/**
	 * Represents the Symbol script type.
	 */
	Symbol;

}

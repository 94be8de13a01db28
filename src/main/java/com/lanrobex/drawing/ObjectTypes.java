package com.lanrobex.drawing;

/**
 * Where the data of an object in the document comes from.
 */
public enum ObjectTypes {
	/** The object's markup, kept as a range of the part's stream. */
	EMBEDDED
}

package com.lanrobex.drawing;

/**
 * Relationship type with the Open XML schema prefix
 */
public final class OpenXmlRelationshipType extends RelationshipType {
	
	public OpenXmlRelationshipType(String correctType) {
		// The prefix is always set, so matchesSuffix can succeed for any suffix given.
		prefix = "http://schemas.openxmlformats.org/";
		suffix = correctType;
	}
}

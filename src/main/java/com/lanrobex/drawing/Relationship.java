/*
 * Represents one package relationship: id, target, type and optional target mode. It can be built
 * directly, from a type string split against the Open XML schema prefix, or from a Relationship
 * element's attributes. toString writes it back as element-like text.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

import org.xml.sax.Attributes;

/**
 * Representation of a relationship in the package
 */
public final class Relationship implements Serializable {
	
	public String id;
	public String target;
	public RelationshipType type;
	public String targetMode;
	
	public Relationship(String id, String target, RelationshipType type, String targetMode) {
		this.id = id;
		this.target = target;
		this.type = type;
		this.targetMode = targetMode;
	}

    /**
	 * Relationship whose type is split off the Open XML prefix
	 */
	public Relationship(String id, String target, String type, String targetMode) {  
		this.id = id;
		this.target = target;
        this.type = new RelationshipType("http://schemas.openxmlformats.org/", type);  
		this.targetMode = targetMode;
	}

	/**
	 * Target, Type and Id are required and checked in that order, so the first one missing throws
	 * XmlParseException. TargetMode may stay null.
	 */
	public Relationship(Attributes a) throws XmlParseException {
		String att = null;

		att = a.getValue("Target");
		if (att == null)
			throw new XmlParseException();
		target = att;

		att = a.getValue("Type");
		if (att == null)
			throw new XmlParseException();
        // A type that does not start with the schema prefix keeps a null prefix, so matchesSuffix
        // never matches it.
        type = new RelationshipType("http://schemas.openxmlformats.org/", att);

		att = a.getValue("Id");
		if (att == null)
			throw new XmlParseException();
		id = att;

		targetMode = a.getValue("TargetMode");
	}

	@Override
	public final String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("<Relationship");
		// Values are written without quotes, for example <Relationship Id=rId1 Type=...
		// Target=doc.xml/>.
		buf.append(' ').append("Id=").append(id);
		buf.append(' ').append("Type=").append(type);
		buf.append(' ').append("Target=").append(target);
		if (targetMode != null)
			buf.append(' ').append("TargetMode=").append(targetMode);
		buf.append("/>");
		return buf.toString();
	}
}

package com.lanrobex.drawing;

/**
 * A named object of the document (a named slide show entry ...), with its properties; its label is
 * the name (1701).
 */
public final class ReferencedName {

	private final Object source;

	private final PropertyTypes properties;

	public ReferencedName(Object source, PropertyTypes properties) {
		this.source = source;
		this.properties = properties;
	}

	public final String getLabel() {
		StringValue name = (StringValue) properties.getProperty(1701);
		return name == null ? null : name.getValue();
	}

	public final PropertyTypes getProperties() {
		return properties;
	}
}

package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;

/**
 * A read part of a presentation package: its path, its content (the root PartNode) and its
 * relationships by id, with targets as package paths.
 */
public final class DocumentPart {

	private final String name;

	private final Object content;

	final Map<String, Relationship> relationships = new HashMap<String, Relationship>();

	public DocumentPart(String name, Object content) {
		this.name = name;
		this.content = content;
	}

	public final String getName() {
		return name;
	}

	public final Object getContent() {
		return content;
	}

	/**
	 * The relationship of that id, or null.
	 */
	public final Relationship getRelationship(String id) {
		return id == null ? null : relationships.get(id);
	}
}

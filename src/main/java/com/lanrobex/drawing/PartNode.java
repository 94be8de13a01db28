package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A node of a part of a presentation package as PartElement reads it: the local name of the
 * element (tagName), its attributes by local name (attributes of the relationships namespace as
 * "r:" + local name), its children and its text.
 */
public final class PartNode extends ElementNode {

	public final Map<String, String> attributes = new HashMap<String, String>();

	private final List<PartNode> children = new ArrayList<PartNode>();

	private StringBuilder text;

	@Override
	public final void addChild(ElementNode child) {
		children.add((PartNode) child);
	}

	@Override
	public final Iterator iterateChildren() {
		return children.iterator();
	}

	public final List<PartNode> getChildren() {
		return children;
	}

	final void appendText(char[] ch, int start, int length) {
		if (text == null) {
			text = new StringBuilder();
		}
		text.append(ch, start, length);
	}

	public final String getText() {
		return text == null ? "" : text.toString();
	}

	/**
	 * The first child of that local name, or null.
	 */
	public final PartNode child(String name) {
		for (PartNode c : children) {
			if (name.equals(c.tagName)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * The child found by following the names one below the other, or null.
	 */
	public final PartNode path(String... names) {
		PartNode node = this;
		for (int i = 0; node != null && i < names.length; i++) {
			node = node.child(names[i]);
		}
		return node;
	}

	public final List<PartNode> children(String name) {
		List<PartNode> result = new ArrayList<PartNode>();
		for (PartNode c : children) {
			if (name.equals(c.tagName)) {
				result.add(c);
			}
		}
		return result;
	}

	public final String attr(String name) {
		return attributes.get(name);
	}

	public final int intAttr(String name, int def) {
		String value = attributes.get(name);
		if (value == null) {
			return def;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public final long longAttr(String name, long def) {
		String value = attributes.get(name);
		if (value == null) {
			return def;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public final boolean boolAttr(String name, boolean def) {
		String value = attributes.get(name);
		return value == null ? def : "1".equals(value) || "true".equals(value) || "on".equals(value);
	}
}

/*
 * Collects a ruby node's children in arrival order and keeps the last properties node and the last
 * "rt" and "rubyBase" text nodes in public fields. A repeated child of one kind replaces the
 * earlier one in its field.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Ruby extends ElementNode {

	public RubyPropertiesBase rubyPropertiesBase;
	public RubyText rubyText;
	public RubyText rubyBase;
	private List<ElementNode> children = new LinkedList<ElementNode>();

	@Override
	public final void addChild(ElementNode n) {

		children.add(n);

		if (RubyPropertiesBase.class.isInstance(n)) {
			this.rubyPropertiesBase = (RubyPropertiesBase) n;
		} else if (RubyText.class.isInstance(n)) {
			RubyText tmp = (RubyText) n;
			// A RubyText with any other name is kept only in children. A null name throws a
			// NullPointerException.
			if (tmp.tagName.equals("rt")) {
				this.rubyText = tmp;
			} else if (tmp.tagName.equals("rubyBase")) {
				this.rubyBase = tmp;
			}
		}
	}

}

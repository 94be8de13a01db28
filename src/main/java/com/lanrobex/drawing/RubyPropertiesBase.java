/*
 * Gathers a ruby property set. Each child is kept in arrival order. The last child of each
 * recognised kind becomes the value of a public field, so a repeated element replaces the earlier
 * one there while children keeps both.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class RubyPropertiesBase extends ElementNode {

	public RubyProperties rubyProperties;
	public Spacing hps;
	public Spacing hpsRaise;
	public Spacing hpsBaseText;
	public Shading shading;
	public Caption caption;
	private List<ElementNode> children = new LinkedList<ElementNode>();

	@Override
	public final void addChild(ElementNode n) {

		children.add(n);

		if (RubyProperties.class.isInstance(n)) {
			this.rubyProperties = (RubyProperties) n;
		} else if (Spacing.class.isInstance(n)) {
			Spacing tmp = (Spacing) n;
			// Spacing nodes are told apart by element name. Any other name is kept only in
			// children, and a null name throws a NullPointerException.
			if (tmp.tagName.equals("hps")) {
				this.hps = tmp;
			} else if (tmp.tagName.equals("hpsRaise")) {
				this.hpsRaise = tmp;
			} else if (tmp.tagName.equals("hpsBaseText")) {
				this.hpsBaseText = tmp;
			}
		} else if (Shading.class.isInstance(n)) {
			this.shading = (Shading) n;
		} else if (Caption.class.isInstance(n)) {
			this.caption = (Caption) n;
		}
	}

}

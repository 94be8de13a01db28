package com.lanrobex.drawing;

/**
 * A child spec in the WordprocessingML namespace (index -1).
 */
public final class ChildElement extends ChildSpec {

	public ChildElement(String tag, ElementDefinition element) {
		super(Namespaces.W, tag, element);
	}
}

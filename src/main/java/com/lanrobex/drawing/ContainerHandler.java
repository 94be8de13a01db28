package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * An element that can accept arbitrary child elements and handle them one by one
 */
public abstract class ContainerHandler extends NamedElementDefinition {

	/**
	 * Index of the first spec still tried. begin resets it to 0 for each new element.
	 */
	protected int nextChild;

	/**
	 * Defines the valid child elements, as well as how they are handled
	 */
	protected ChildSpec[] children;

	public ContainerHandler(String name) {
		super(name);
	}

	public ContainerHandler(int namespaceIndex, String name) {
		super(namespaceIndex, name);
	}

	/*
	 * Hands the element to the first matching child spec. Unmatched elements are skipped
	 */
	@Override
	public void handleStart(XmlStreamParser handler, String qname, Attributes a)
			throws XmlParseException {
		Preconditions.checkNotNull(children);
		// Specs before nextChild are not tried again, so children must come in spec order.
		// nextChild stays on the matched spec, so that spec can match repeated elements.
		for (int i = nextChild; i < children.length; i++) {
			ChildSpec def = children[i];
			ElementDefinition[] child = new ElementDefinition[1];
			if (def.matches(qname, handler, child)) {
				nextChild = i;

				if (child[0] != null) {
					ElementDefinition.startChild(child[0], handler, qname, a);
				} else {
					handler.skipElement();
				}
				return;
			}
		}

		// An element that matches no remaining spec is skipped, not rejected.
		handler.skipElement();
	}

	/*
	 * Reset the child element counter
	 */
	@Override
	protected void onStartElement(String name, Attributes attributes, XmlStreamParser context)
			throws XmlParseException {
		super.onStartElement(name, attributes, context);
		nextChild = 0;
	}
}

package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler element whose children are matched in the order of the child specs.
 * A required child that is not matched is an error.
 */
public class ElementWithChildren extends ContainerHandler {

	public ElementWithChildren(int namespaceIndex, String name) {
		super(namespaceIndex, name);
	}

	public ElementWithChildren(String name) {
		super(name);
	}

	@Override
	public void handleStart(XmlStreamParser handler, String qname, Attributes a) throws XmlParseException {
		Preconditions.checkNotNull(children);

		for (int i = nextChild; i < children.length; i++) {
			ChildSpec def = children[i];
			ElementDefinition[] child = new ElementDefinition[1];			
			if (def.matches(qname, handler, child)) {

				// continue matching after this child
				nextChild = i + 1;

				if (child[0] != null) {
					child[0].onStartElement(qname, a, handler);
					handler.pushElement(child[0]);
				} else {
					handler.skipElement();
				}
				return;
			} else if (def.required) {
				throw new XmlParseException();
			}
		}		
		// Override point for elements no remaining spec accepts. By default they are skipped.
		onUnmatched(handler);
	}

	protected void onUnmatched(XmlStreamParser handler) throws XmlParseException {
		handler.skipElement();
	}
}

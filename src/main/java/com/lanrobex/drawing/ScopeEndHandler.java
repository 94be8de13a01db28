/*
 * Checks an element's end tag against an expected name, then restores the ScopedElement's previous
 * end handler while leaving its start handler in place.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

public final class ScopeEndHandler implements EndHandler {
	WeakReference parentRef;
	protected String expectedName;

	public ScopeEndHandler(ScopedElement parent, String expectedName) {
		this.parentRef = new WeakReference(Preconditions.checkNotNull(parent));
		this.expectedName = expectedName;
	}

	@Override
	public final void handleEnd(XmlStreamParser owner, String qName)
			throws XmlParseException {

		ScopedElement parent = (ScopedElement) this.parentRef.get();
		
		String name = parent.resolveName(qName, owner);

		if (this.expectedName.compareTo(name) != 0) {
			throw new XmlParseException();
		}

		// Pairs with a single pushEndHandler; ScopeEndAllHandler is the counterpart when a start
		// handler was pushed too.
		parent.endHandler = (EndHandler) parent.endHandlerStack.pop();
	}
}

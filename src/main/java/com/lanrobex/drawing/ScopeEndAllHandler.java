/*
 * End handler that checks an element's end tag against an expected name. It then restores both the
 * end handler and the start handler its ScopedElement had before they were pushed.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

public final class ScopeEndAllHandler implements EndHandler {
	WeakReference parentRef;
	protected String expectedName;

	public ScopeEndAllHandler(ScopedElement parent, String expectedName) {
		this.parentRef = new WeakReference(Preconditions.checkNotNull(parent));
		this.expectedName = expectedName;
	}

	@Override
	public final void handleEnd(XmlStreamParser owner, String qName)
			throws XmlParseException {

		ScopedElement parent = (ScopedElement) this.parentRef.get();
		
		// The name is resolved by the parent, so expectedName must be in the form the parent
		// returns.
		String name = parent.resolveName(qName, owner);

		if (this.expectedName.compareTo(name) != 0) {
			throw new XmlParseException();
		}

		// Both stacks are popped, so this pairs with one pushStartHandler and one pushEndHandler;
		// a mismatched name throws before anything is restored.
		parent.endHandler = (EndHandler) parent.endHandlerStack.pop();
		parent.startHandler = (StartHandler) parent.startHandlerStack.pop();
	}
}

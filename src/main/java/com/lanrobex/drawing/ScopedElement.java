/*
 * Element whose child starts and ends go to replaceable handlers kept on two stacks. Nested scopes
 * can install their own handling and unwind it when their end tag arrives.
 */
package com.lanrobex.drawing;

import java.util.Stack;

import org.xml.sax.Attributes;

public class ScopedElement extends AbstractElement {
	protected StartHandler startHandler;
	protected Stack startHandlerStack;
	protected EndHandler endHandler;
	protected Stack endHandlerStack;

	public ScopedElement(String elementName) {
		super(elementName);
		startHandlerStack = new Stack();
		endHandlerStack = new Stack();
	}

	/**
	 * Saves the current handler, even null, so the matching pop restores it exactly.
	 */
	public final void pushStartHandler(StartHandler handler) {

		startHandlerStack.push(this.startHandler);
		startHandler = handler;
	}

	public final void pushEndHandler(EndHandler handler) {

		endHandlerStack.push(this.endHandler);
		endHandler = handler;
	}

	@Override
	public void handleStart(XmlStreamParser owner, String qName,
			Attributes attributes) throws XmlParseException {

		// A start handler must have been pushed before any child starts here.
		startHandler.handleStart(owner, qName, attributes);
	}

	@Override
	public final void handleEnd(XmlStreamParser owner, String qName)
			throws XmlParseException {

		// With nothing pushed, the end tag belongs to this element and goes to the superclass.
		// Otherwise it goes to the current end handler, which for ScopeEndHandler and
		// ScopeEndAllHandler pops back the previous one.
		if (endHandlerStack.empty()) {
			super.handleEnd(owner, qName);
		} else {
			endHandler.handleEnd(owner, qName);
		}
	}
}

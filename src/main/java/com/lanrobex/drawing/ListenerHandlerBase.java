package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

/**
 * Base of the small value listeners that a value element (such as w:b or w:sz) calls back. The
 * owner, usually the handler of the enclosing properties element, is held weakly.
 */
public abstract class ListenerHandlerBase {

	protected WeakReference owner;

	public ListenerHandlerBase(Object owner) {
		if (owner != null) {
			this.owner = new WeakReference(owner);
		}
	}
}

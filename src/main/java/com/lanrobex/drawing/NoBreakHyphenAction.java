/*
 * Writes U+2011, the non-breaking hyphen, into the open run unless a note reference is deferred.
 * The text count rises either way.
 */
package com.lanrobex.drawing;

final class NoBreakHyphenAction extends ListenerHandlerBase implements
		ActionCallback {

	public NoBreakHyphenAction(RunContainerHandler obj) {
		super(obj);
	}

	public final void run() {
		if (!((RunContainerHandler) this.owner.get()).deferred)
			((RunContainerHandler) this.owner.get()).writer
					.writeText("\u2011");
		((RunContainerHandler) this.owner.get()).textCount++;
	}

}

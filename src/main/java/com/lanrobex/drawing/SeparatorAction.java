/*
 * Emits the separator marker run through the owning RunContainerHandler, unless a note reference
 * is deferred.
 */
package com.lanrobex.drawing;

final class SeparatorAction extends ListenerHandlerBase implements
		ActionCallback {

	public SeparatorAction(RunContainerHandler obj) {
		super(obj);

	}

	public final void run() {
		if (!((RunContainerHandler) this.owner.get()).deferred)
			((RunContainerHandler) this.owner.get())
					.emitMarker("\uE008");
	}
}

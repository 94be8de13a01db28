/*
 * Emits the continuation separator marker run through the owning RunContainerHandler, unless a
 * note reference is deferred.
 */
package com.lanrobex.drawing;

final class ContinuationSeparatorAction extends ListenerHandlerBase implements
		ActionCallback {

	public ContinuationSeparatorAction(RunContainerHandler obj) {
		super(obj);

	}

	public final void run() {
		if (!((RunContainerHandler) this.owner.get()).deferred)
			((RunContainerHandler) this.owner.get())
					.emitMarker("\uE009");
	}
}

/*
 * Forwards each header reference's two strings to SectPrHandler.setReference with HEADER_KIND,
 * which resolves them through readHeader.
 */
package com.lanrobex.drawing;

final class HeaderRefAdapter extends ListenerHandlerBase implements
		ReferenceListener {
	public HeaderRefAdapter(SectPrHandler obj) {
		super(obj);
	}

	public final void onReference(String type, String id) {
		
		((SectPrHandler)this.owner.get()).setReference(SectPrHandler.HEADER_KIND, type, id);
	}
}

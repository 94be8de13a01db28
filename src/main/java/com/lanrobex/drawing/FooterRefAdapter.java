/*
 * Forwards each footer reference's two strings to SectPrHandler.setReference with FOOTER_KIND,
 * which stores the index the context returns.
 */
package com.lanrobex.drawing;

final class FooterRefAdapter extends ListenerHandlerBase implements
		ReferenceListener {

	public FooterRefAdapter(SectPrHandler obj) {
		super(obj);
	}

	public final void onReference(String id, String string) {
		((SectPrHandler)this.owner.get()).setReference(
				SectPrHandler.FOOTER_KIND, id, string);
	}
}

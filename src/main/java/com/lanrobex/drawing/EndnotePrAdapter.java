/*
 * Forwards endnotePr properties as a nested value into the owning SectPrHandler's FrameRef under
 * key 316.
 */
package com.lanrobex.drawing;

final class EndnotePrAdapter extends ListenerHandlerBase implements
		FootnoteListener {

	public EndnotePrAdapter(SectPrHandler obj) {
		super(obj);
	}

	public final void setFootnoteProperties(NestedPropertyValue props) {
		 ((SectPrHandler)this.owner.get()).props.setProperty(316, props);
	}
}

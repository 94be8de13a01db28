/*
 * Forwards footnotePr properties as a nested value into the owning SectPrHandler's FrameRef under
 * key 315.
 */
package com.lanrobex.drawing;

final class FootnotePrAdapter extends ListenerHandlerBase implements
		FootnoteListener {

	public FootnotePrAdapter(SectPrHandler obj) {
		super(obj);
	}

	public final void setFootnoteProperties(NestedPropertyValue props) {
		((SectPrHandler)this.owner.get()).props.setProperty(315, props);
	}
}

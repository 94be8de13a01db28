/*
 * Stores the titlePg flag under key 325 of the owning SectPrHandler's FrameRef.
 */
package com.lanrobex.drawing;

final class TitlePgHandler extends ListenerHandlerBase implements
		BooleanListener {

	public TitlePgHandler(SectPrHandler obj) {
		super(obj);
	}

	public final void apply(AttrValue parser) {
		boolean varTitlePg = false;
		// A default AttrValue counts as true; otherwise its Boolean value is used.
		if (parser.isDefault())
			varTitlePg = true;
		else
			varTitlePg = ((Boolean) parser.getValue()).booleanValue();
		((SectPrHandler)this.owner.get()).props.setProperty(325, BoolValue.of(varTitlePg));
	}
}

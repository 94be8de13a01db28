package com.lanrobex.drawing;

final class TitlePgHandler extends OwnerRefHandler implements
		BooleanListener {

	public TitlePgHandler(SectPrHandler obj) {
		super(obj);
	}

	/**
	 * A titlePg with no value counts as true. Otherwise the parsed boolean is stored under 325.
	 */
	public final void onValue(AttrValue parser) {
		boolean varTitlePg = false;
		if (parser.isEmpty())
			varTitlePg = true;
		else
			varTitlePg = ((Boolean) parser.getValue()).booleanValue();
		((SectPrHandler)this.owner.get()).props.setProperty(325, BoolValue.valueOf(varTitlePg));
	}
}

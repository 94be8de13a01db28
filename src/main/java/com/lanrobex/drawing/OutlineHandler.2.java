package com.lanrobex.drawing;

final class OutlineHandler extends OwnerRefHandler implements
		BooleanElement.BooleanListener {

	public OutlineHandler(RunProperties4 owner) {
		super(owner);
	}

	/**
	 * Writes 4 into id 115. ShadowHandler checks for this value.
	 */
	@Override
	public final void onBoolean(AttrValue attr) {
		boolean val = ((Boolean) attr.getValue()).booleanValue();
		Bitmap2 outline = Bitmap2.valueOf(4);
		((RunProperties4) owner.get()).properties.setProperty(
				115, outline);
	}

}

package com.lanrobex.drawing;

final class ColorHandler extends ListenerHandlerBase implements
		ColorListener {

	public ColorHandler(RunProperties4 owner) {
		super(owner);
	}

	/**
	 * An auto color is stored as ColorValue2.AUTO instead of the element's data.
	 */
	@Override
	public final void setColor(ExtraPartHolder part) {
		if (!part.isAuto()) {
			((RunProperties4) owner.get()).properties.setProperty(
					108, part.getData());
		} else {
			((RunProperties4) owner.get()).properties.setProperty(
					108, ColorValue2.AUTO);
		}
	}

}

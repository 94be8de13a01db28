package com.lanrobex.drawing;

final class SizeHandler extends ListenerHandlerBase implements
		IntegerListener {

	public SizeHandler(RunProperties4 owner) {
		super(owner);
	}

	/**
	 * Stores the parsed integer as the size, id 107, unchanged.
	 */
	@Override
	public final void onIntegerValue(IntParser parser) {
		((RunProperties4) owner.get()).properties.setProperty(
				107, Bitmap2
						.valueOf(((Integer) parser.getValue()).intValue()));
	}

}

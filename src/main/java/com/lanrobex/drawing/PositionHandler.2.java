package com.lanrobex.drawing;

final class PositionHandler extends OwnerRefHandler implements
		NumericPropertyHandler2.NumericValueSink {

	public PositionHandler(RunProperties4 owner) {
		super(owner);
	}

	/**
	 * Stores the parsed integer as the position, id 130.
	 */
	@Override
	public final void onNumber(IntParser parser) {
		((RunProperties4) owner.get()).properties.setProperty(
				130, Bitmap2
						.valueOf(((Integer) parser.getValue()).intValue()));
	}

}

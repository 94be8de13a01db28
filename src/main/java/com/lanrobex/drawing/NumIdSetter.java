package com.lanrobex.drawing;

/**
 * Stores the parsed numId into the owning NumPrHandler, to be read at onEnd.
 */
final class NumIdSetter extends OwnerRefHandler implements NumericValueSink
{
	public NumIdSetter(NumPrHandler owner)
	{
		super(owner);
	}
	
	@Override
	public final void setValue(IntParser parser)
	{
		((NumPrHandler)owner.get()).numId = (Integer) parser.getValue();
	}
}

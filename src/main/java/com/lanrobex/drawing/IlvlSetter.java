package com.lanrobex.drawing;

/**
 * Stores the parsed ilvl into the owning NumPrHandler, to be read at onEnd.
 */
final class IlvlSetter extends OwnerRefHandler implements NumericValueSink
{
	public IlvlSetter(NumPrHandler owner)
	{
		super(owner);
	}
	
	@Override
	public final void setValue(IntParser parser)
	{
		((NumPrHandler)owner.get()).ilvl = (Integer) parser.getValue();
	}
}

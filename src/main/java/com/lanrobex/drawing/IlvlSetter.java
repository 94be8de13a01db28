/*
 * Stores each parsed integer into the owning NumPrHandler's ilvl field, which onNumPr later
 * reports.
 */
package com.lanrobex.drawing;

final class IlvlSetter extends ListenerHandlerBase implements IntegerListener
{
	public IlvlSetter(NumPrHandler owner)
	{
		super(owner);
	}
	
	@Override
	public final void onIntegerValue(IntParser parser)
	{
		((NumPrHandler)owner.get()).ilvl = (Integer) parser.getValue();
	}
}

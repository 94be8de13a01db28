/*
 * Stores each parsed integer into the owning NumPrHandler's numId field, which onNumPr reports
 * when numPr ends.
 */
package com.lanrobex.drawing;

final class NumIdSetter extends ListenerHandlerBase implements IntegerListener
{
	public NumIdSetter(NumPrHandler owner)
	{
		super(owner);
	}
	
	@Override
	public final void onIntegerValue(IntParser parser)
	{
		((NumPrHandler)owner.get()).numId = (Integer) parser.getValue();
	}
}

/*
 * Polygon shape passing 86 to its base; reading ignores the instance argument.
 */
package com.lanrobex.drawing;

public final class ParagraphBreak extends PolygonShape
{

	public ParagraphBreak()
	{
		super(86);
	}

	@Override
	public final void read(RecordReader source, int instance)
	{
		super.read(source);
	}
}

/*
 * Record passing 29 to its base; read ignores version and, like draw, forwards a single call.
 */
package com.lanrobex.drawing;

public final class BreakTag extends Record
{
	public BreakTag()
	{
		super(29);
	}

	@Override
	public final void draw(MetafileDeviceContext p)
	{
		p.handleBreak();
	}

	@Override
	public final void read(RecordReader p, int version)
	{
		p.readBreak();
	}
}

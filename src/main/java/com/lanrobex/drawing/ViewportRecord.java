/*
 * Reads record 1564 as six shorts in a fixed order: origin x and y, extent x and y, then window x
 * and y.
 */
package com.lanrobex.drawing;

public final class ViewportRecord extends Record
{
	private int originX;
	
	private int originY;
	
	private int extentX;
	
	private int extentY;
	
	private int windowX;
	
	private int windowY;

	public ViewportRecord()
	{
		super(1564);
	}

	@Override
	public void read(RecordReader reader, int size)
	{
		this.originX=reader.readShort();
		this.originY=reader.readShort();
		this.extentX=reader.readShort();
		this.extentY=reader.readShort();
		this.windowX=reader.readShort();
		this.windowY=reader.readShort();
	}

}

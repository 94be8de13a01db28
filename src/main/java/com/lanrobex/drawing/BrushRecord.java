/*
 * Record 513, whose whole body is read as one color value.
 */
package com.lanrobex.drawing;

public final class BrushRecord extends Record
{
    private ColorData color;

	public BrushRecord()
	{
		super(513);
	}

    @Override
    public void read(RecordReader reader, int size)
    {
    	this.color=new ColorData(reader);
    }
}

/*
 * Reads record 1055 as a color followed by two shorts, kept as angle and then scale.
 */
package com.lanrobex.drawing;

public final class FillRecord extends Record
{
	private ColorData color;
	
	private int angle;
	
	private int scale;
	
    public FillRecord()
	{
		super(1055);
	}

    @Override
    public void read(RecordReader reader, int size)
    {
    	this.color=new ColorData(reader);
    	this.angle=reader.readShort();
    	this.scale=reader.readShort();
    }
}

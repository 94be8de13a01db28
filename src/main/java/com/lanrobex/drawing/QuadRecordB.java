/*
 * Reads record 1040 with the same layout as record 1042: four shorts taken as left, top, right and
 * bottom.
 */
package com.lanrobex.drawing;

public final class QuadRecordB extends Record
{
    private int left;
    
    private int top;
    
    private int right;
    
    private int bottom;

    
	public QuadRecordB()
	{
		super(1040);
	}

    @Override
    public void read(RecordReader reader, int size)
    {
    	this.left=reader.readShort();
    	this.top=reader.readShort();
    	this.right=reader.readShort();
    	this.bottom=reader.readShort();
    }
}

/*
 * Reads record 1042 as four signed shorts in left, top, right, bottom order, held only in private
 * fields.
 */
package com.lanrobex.drawing;

public final class QuadRecord extends Record
{
    private int left;
    
    private int top;
    
    private int right;
    
    private int bottom;
    
	public QuadRecord()
	{
		super(1042);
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

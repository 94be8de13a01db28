/*
 * Reads record 522 as two signed shorts, stored in read order as first and second.
 */
package com.lanrobex.drawing;

public final class PairRecord extends Record
{
    private int first;
    
    private int second;

	public PairRecord()
	{
		super(522);
	}

    @Override
    public void read(RecordReader reader, int size)
    {
    	this.first=reader.readShort();
    	this.second=reader.readShort();
    }
}

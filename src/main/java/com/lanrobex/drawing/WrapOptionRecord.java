/*
 * Reads record 262's short value, then reads and drops a trailing word when the record is longer
 * than two.
 */
package com.lanrobex.drawing;

public final class WrapOptionRecord extends WrapOptionBase
{
	public WrapOptionRecord()
	{
		super(262);
	}

    @Override
    public void read(RecordReader reader, int size)
    {
    	super.value=reader.readShort();
		if (size > 2)
		{
			reader.readWord();
		}		
    }
}

/*
 * Reads record 302's short value; when size exceeds two, a second short is read and discarded.
 */
package com.lanrobex.drawing;

public final class MarkRecord extends MarkBase
{
	public MarkRecord()
	{
		super(302);
	}

	@Override
	public void read(RecordReader reader, int size)
	{
    	super.value=reader.readShort();
		if (size > 2)
		{
			reader.readShort();
		}		
	}
}

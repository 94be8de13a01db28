/*
 * Reads record 258's short value; when the record is longer than two, a trailing word is read and
 * dropped.
 */
package com.lanrobex.drawing;

public final class OptionRecord extends OptionBase
{
    public OptionRecord()
	{
		super(258);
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

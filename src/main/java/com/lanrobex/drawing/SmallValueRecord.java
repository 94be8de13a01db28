/*
 * Reads record 564 as one signed short held in a private field.
 */
package com.lanrobex.drawing;

public final class SmallValueRecord extends Record
{
    private int value;

    public SmallValueRecord()
	{
		super(564);
	}

    @Override
    public void read(RecordReader reader, int size)
    {
		this.value=reader.readShort();
    }
}

/*
 * Reads record 299 as one signed short into a private value.
 */
package com.lanrobex.drawing;

public final class ValueRecord extends Record
{
    private int value;

    public ValueRecord()
	{
		super(299);
	}

	@Override
	public void read(RecordReader reader, int size)
	{
		this.value=reader.readShort();
	}
}

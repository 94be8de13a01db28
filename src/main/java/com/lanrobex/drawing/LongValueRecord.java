/*
 * Reads record 561 through readUnsignedShort into a single private value.
 */
package com.lanrobex.drawing;

public final class LongValueRecord extends Record
{
    private int value;
    
    public LongValueRecord()
	{
		super(561);
	}

	@Override
	public void read(RecordReader reader, int size)
	{
		this.value=reader.readUnsignedShort();
	}
}

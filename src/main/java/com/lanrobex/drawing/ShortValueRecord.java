/*
 * Reads record 300 as a single signed short into a private value.
 */
package com.lanrobex.drawing;

public final class ShortValueRecord extends Record
{
    private int value;
    
    public ShortValueRecord()
	{
		super(300);
	}

	@Override
	public void read(RecordReader reader, int size) {
		this.value=reader.readShort();
	}
}

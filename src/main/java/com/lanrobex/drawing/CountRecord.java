/*
 * Reads record 264 as a single signed short value.
 */
package com.lanrobex.drawing;

public final class CountRecord extends Record
{
    private int value;
    
    public CountRecord()
	{
		super(264);
	}

	@Override
	public void read(RecordReader reader, int size) {
		this.value=reader.readShort();
	}
}

/*
 * Reads record 527 as two ints, width first and then height.
 */
package com.lanrobex.drawing;

import java.io.EOFException;

public final class SizeRecord extends Record
{
    private int width;
    
    private int height;

    public SizeRecord()
	{
		super(527);
	}

	@Override
	public void read(RecordReader reader, int size)
			throws EOFException {
		this.width=reader.readInt();
		this.height=reader.readInt();
	}
}

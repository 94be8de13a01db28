/*
 * Passes 295 to FlagBase; read stores one int in flag and ignores size.
 */
package com.lanrobex.drawing;

import java.io.EOFException;

public final class RestoreDcRecord extends FlagBase
{
    private int flag;

    public RestoreDcRecord()
	{
		super(295);
	}

	@Override
	public void read(RecordReader reader, int size)
			throws EOFException {
		this.flag=reader.readInt();
	}
}

/*
 * Record 30 has no body, so reading it consumes no bytes.
 */
package com.lanrobex.drawing;

public final class EmptyRecord extends EmptyBase
{
	public EmptyRecord()
	{
		super(30);
	}

    @Override
    public void read(RecordReader reader, int size)
    {
    }
}

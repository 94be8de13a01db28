/*
 * Comment record that draws nothing; read skips all size bytes so reading resumes at the next
 * record.
 */
package com.lanrobex.drawing;

public final class EmfCommentHandler extends Record
{
	public EmfCommentHandler()
	{
		super(EmfRecordType.EMR_COMMENT.getCode());
	}

	@Override
	public final void draw(MetafileDeviceContext canvas)
	{
		// Don't draw!
	}

	@Override
	public final void read(RecordReader in, int size)
	{
		in.skip(size);
	}
}

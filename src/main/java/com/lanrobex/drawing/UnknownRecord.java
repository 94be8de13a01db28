/*
 * Handles a record of any given id by skipping its size bytes. toString adds the matching RecordId
 * name, or a null-id note when no name matches.
 */
package com.lanrobex.drawing;

import java.io.IOException;

public final class UnknownRecord extends Record
{
	public UnknownRecord(int id)
	{
		super(id);
	}

	@Override
	public void read(RecordReader reader, int size) throws IOException
	{
		reader.skipBytes(size);
	}

	@Override
	public String toString()
	{
		RecordId recordId=RecordId.fromCode(id);
		return super.toString() + " : " + ((recordId==null) ? " null id "+"": recordId.name());
	}
}

/*
 * A TableBase whose readEntry turns each entry into a BookmarkDescriptor; getType reports 6 and
 * toString lists the positions with their descriptors.
 */
package com.lanrobex.drawing;

public final class BookmarkTable
		extends TableBase
{
	@Override
	protected final Object readEntry(CachedStreamReader reader)
	{
		return new BookmarkDescriptor(reader);
	}

	public BookmarkTable()
	{
	}
	
	public BookmarkTable(CachedStreamReader reader, int size)
			throws EndOfDataException
	{
		super(reader, size);
	}

	@Override
	public final int getType()
	{
		return 6;
	}

	@Override
	public final String toString()
	{
		StringBuilder builder = new StringBuilder();
		// The loop stops at size minus one, so the last position gets no line, and an empty
		// position list prints nothing.
		for (int i = 0; i < positions.size() - 1; i++)
		{
			int cp = positions.get(i);
			builder.append("CP: ").append(cp);
			BookmarkDescriptor tbkd = (BookmarkDescriptor)this.getEntry(cp);
			if (tbkd != null)
			{
				builder.append("TBKD: ").append(tbkd.toString()).append("\n");
			}
		}
		return builder.toString();
	}
}

/*
 * Value type for one bookmark-table entry: three shorts read in order from a CachedStreamReader,
 * compared field by field in equals and printed by toString.
 */
package com.lanrobex.drawing;

public final class BookmarkDescriptor
{
	private short itxbxs;
	private short dcpDepend;
	private short flag;

	public BookmarkDescriptor()
	{
	}

	/**
	 * Reads itxbxs, dcpDepend and flag in that order, leaving the reader just past the third
	 * value.
	 */
	public BookmarkDescriptor(CachedStreamReader reader)
	{
		itxbxs = reader.readSignedShort();
		dcpDepend = reader.readSignedShort();
		flag = reader.readSignedShort();
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("itxbxs: " + itxbxs);
		buffer.append(", dcpDepend: " + dcpDepend);
		buffer.append(", flag: " + flag);
		return buffer.toString();
	}

	@Override
	public final boolean equals(Object o)
	{
		boolean ret = false;
		if (o instanceof BookmarkDescriptor)
		{
			BookmarkDescriptor tbkd = (BookmarkDescriptor)o;
			if (itxbxs == tbkd.itxbxs &&
					dcpDepend == tbkd.dcpDepend &&
					flag == tbkd.flag)
			{
				ret = true;
			}
		}
		return ret;
	}
}

/*
 * Reads a counted list of Margins records from a RecordReader when constructed, and draws nothing.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public final class EntryList implements GdiObject
{
	@Override
	public final void draw(MetafileDeviceContext canvas)
	{
	}

	public EntryList(RecordReader input)
	{
		// The first int is read and discarded; only the second int is the entry count.
		input.readInt();
		this.count = input.readInt();
		if (this.count < 0)
		{
			throw new IllegalArgumentException("Invalid entry count: "
					+ this.count);
		}
		List<Margins> entries = new ArrayList<Margins>();

		for (int i = 0; i < this.count; i++)
		{
			entries.add(new Margins(input));
		}
		this.items = entries.toArray(new Margins[entries.size()]);

	}
	private int count;
	private Margins[] items;
}

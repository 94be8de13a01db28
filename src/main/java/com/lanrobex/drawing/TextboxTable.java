/*
 * A TableBase whose entries are TextboxEntry objects read by readEntry; getType reports 22, and
 * toString prints one line per position except the last.
 */
package com.lanrobex.drawing;

public final class TextboxTable
		extends TableBase
{
	@Override
	protected final Object readEntry(CachedStreamReader reader)
	{
		return new TextboxEntry(reader);
	}

	public TextboxTable()
	{
	
	}

	public TextboxTable(CachedStreamReader reader, int length)
			throws EndOfDataException
	{
		super(reader, length);
	}

	@Override
	public final int getType()
	{
		return 22;
	}

	@Override
	public final String toString()
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < positions.size() - 1; i++)
		{
			int cp = positions.get(i);
			builder.append("CP: ").append(cp);
			// getEntry may return null, and such positions still print a TXBX line with a blank.
			TextboxEntry txbx = (TextboxEntry) this.getEntry(cp);
			if (txbx != null)
			{
				// The second-to-last position, the final one printed, shows nextReuse and
				// reusableCount instead of the entry's own toString; with four positions that is i
				// == 2.
				if (i == (this.positions.size() - 2))
				{
					builder.append(" TXBX: ");
					StringBuffer stringBuffer = new StringBuffer();
					stringBuffer.append("fReusable: ignored");
					stringBuffer.append(", iNextReuse: ").append(txbx.nextReuse);
					stringBuffer.append(", cReusable: ").append(txbx.reusableCount);
					builder.append(stringBuffer.toString()).append("\n");
				}
				else
					builder.append(" TXBX: ").append(txbx.toString()).append("\n");
			}
			else
				builder.append(" TXBX: ").append(" ").append("\n");
		}
		return builder.toString();
	}
}

package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * A reversible edit that adds a value to a range of a {@link RangeMap}.
 */
public class RangeEdit extends EditStep
{
	/**
	 * Notified of the changed range.
	 */
	protected DocumentStory listener;

	protected int start;
	protected int end;
	protected Serializable value;

	protected RangeEdit(RangeMap map)
	{
		this.owner = map;
	}

	/**
	 * A zero-length range still reports one position, so listeners always see a change.
	 */
	private void notifyListener()
	{
		if (listener != null)
		{
			if (start == end)
				listener.notifyFormatted(start, 1);
			else
				listener.notifyFormatted(start, end - start);
		}
	}

	@Override
	public void applyEdit()
	{
		owner.insertRange(start, end, value);

		notifyListener();
	}

	@Override
	public void revertEdit()
	{
		owner.removeValue(start, end, value);

		notifyListener();
	}

	/**
	 * Drops the value reference, so a later apply or undo would pass null.
	 */
	@Override
	public final void dispose()
	{
		value = null;
	}

	final RangeMap owner;
}

package com.lanrobex.drawing;

/**
 * A {@link RangeEdit} with apply and undo swapped, so that it removes a value
 * from a range.
 */
public final class UndoRangeEdit extends RangeEdit
{
	public UndoRangeEdit(RangeMap map)
	{
		super(map);
		owner = map;
	}

	/**
	 * Removal is this edit's forward step, so apply runs the base undo and undo runs the base
	 * apply.
	 */
	@Override
	public final void applyEdit()
	{
		super.revertEdit();
	}

	@Override
	public final void revertEdit()
	{
		super.applyEdit();
	}

	final RangeMap owner;
}

/*
 * Orders PieceEntry objects by ascending position, for the binary search in PieceTable.
 */
package com.lanrobex.drawing;

import java.util.Comparator;

final class PieceComparator implements Comparator
{

	@Override
	public final int compare(Object lhs, Object rhs)
	{
		PieceEntry left = (PieceEntry) lhs;
		PieceEntry right = (PieceEntry) rhs;
		return left.position - right.position;
	}

	private PieceComparator()
	{
	}

	/**
	 * The marker argument is ignored; this only delegates to the private constructor.
	 */
	PieceComparator(byte marker)
	{
		this();
	}
}

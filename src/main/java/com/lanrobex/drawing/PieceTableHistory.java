/*
 * A table writer that records piece boundaries while text is written into a PieceTable. Each
 * indexOfRunIn call gives its properties to the last open piece, then opens a new piece at the
 * current text length and returns the index of the piece that got the properties. The constructor
 * opens the first piece, and endDocument drops a trailing piece that holds no text.
 */
package com.lanrobex.drawing;

public final class PieceTableHistory extends TableWriter implements RunIndexer
{
	PieceTable table;

	PieceTableHistory(PieceTable pieceTable)
	{
		super(pieceTable);
		table = pieceTable;
		indexOfRunIn((WordPropertySet) null);
	}

	@Override
	public final int indexOfRunIn(WordPropertySet props)
	{
		// On an empty list nPieces is -1, so nothing is assigned and -1 is returned; the
		// constructor's null call only opens piece 0 at the current length.
		int nPieces = table.pieces.size() - 1;
		if (nPieces >= 0 && props != null)
		{
			PieceEntry tmp = (PieceEntry) table.pieces.get(nPieces);
			tmp.props = props;
		}
		PieceEntry tmp = new PieceEntry();
		tmp.position = table.textBuffer.length();
		table.pieces.add(tmp);
		return nPieces;
	}

	@Override
	public final void endDocument()
	{
		super.endDocument();
		int nPieces = table.pieces.size() - 1;
		PieceEntry tmp = (PieceEntry) table.pieces.get(nPieces);
		if (tmp.position == table.textBuffer.length())
			table.pieces.remove(nPieces);
	}
}

package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The text of a story as a piece table: the text that a reader appends goes to the original store,
 * inserted text to the edit store, and the story's text is the sequence of pieces over the two.
 * Deleting text takes pieces out of the sequence and keeps them in a PieceEdit for undo.
 */
public final class TextStore implements SpanSequence {

	private final TextStorage storage = new TextStorage(true);

	private final ArrayList<TextPiece> pieces = new ArrayList<TextPiece>();

	/** starts[i] is the text position of piece i; valid while starts != null. */
	private transient int[] starts;

	private int length;

	@Override
	public int length() {
		return length;
	}

	@Override
	public void appendText(CharSequence text) {
		int count = text.length();
		if (count == 0) {
			return;
		}
		CharStore store = storage.primary;
		int offset = store.length();
		store.append(text);
		TextPiece last = pieces.isEmpty() ? null : pieces.get(pieces.size() - 1);
		if (last != null && last.store == store && last.offset + last.length == offset) {
			last.extend(count);
		} else {
			pieces.add(new TextPiece(store, offset, count));
			starts = null;
		}
		length += count;
	}

	@Override
	public CharSequence getText(int index, int count) {
		Preconditions.checkPositionIndexes(index, index + count, length);
		if (count == 0) {
			return "";
		}
		StringBuilder builder = new StringBuilder(count);
		int i = pieceAt(index);
		int skip = index - start(i);
		while (count > 0) {
			TextPiece piece = pieces.get(i++);
			int take = Math.min(piece.length - skip, count);
			builder.append(piece.substring(skip, skip + take));
			count -= take;
			skip = 0;
		}
		return builder.toString();
	}

	/**
	 * Inserts text at index. The step it returns takes the insertion back; a step that ends at
	 * index is extended instead of making a new one.
	 */
	@Override
	public PieceHolder createTextSpan(int index, CharSequence text, EditStep previous) {
		Preconditions.checkArgument(index >= 0 && index <= length);
		int count = text.length();
		CharStore store = storage.secondary;
		int offset = store.length();
		store.append(text);
		List<TextPiece> inserted = new ArrayList<TextPiece>(1);
		inserted.add(new TextPiece(store, offset, count));
		insertPieces(index, inserted);
		if (previous instanceof PieceHolder && ((PieceHolder) previous).endsAt(index)) {
			((PieceHolder) previous).extend(count);
			return (PieceHolder) previous;
		}
		return new PieceHolder(this, index, count);
	}

	/**
	 * Deletes count characters from offset. The step it returns puts them back; a step for the
	 * text right after the deleted range takes this deletion in.
	 */
	@Override
	public PieceEdit createSpan(int offset, int count, EditStep previous) {
		PieceEdit edit = openEdit(offset, count);
		if (previous instanceof PieceEdit && ((PieceEdit) previous).matches(offset, count)) {
			((PieceEdit) previous).mergeWith(edit);
			return (PieceEdit) previous;
		}
		return edit;
	}

	/** Deletes count characters from offset and returns the step that puts them back. */
	PieceEdit openEdit(int offset, int count) {
		PieceEdit edit = new PieceEdit(this, offset, count);
		edit.setBegin(offset);
		for (TextPiece piece : removePieces(offset, count)) {
			edit.addPiece(piece);
		}
		return edit;
	}

	/** Deletes count characters from offset. */
	void deleteRange(int offset, int count) {
		removePieces(offset, count);
	}

	/** Puts pieces taken out by a deletion back, at position plus skip. */
	void restoreRange(int position, int skip, int count, Vector pieces) {
		List<TextPiece> restored = new ArrayList<TextPiece>(pieces.size());
		for (Object piece : pieces) {
			restored.add((TextPiece) piece);
		}
		insertPieces(position + skip, restored);
	}

	private void insertPieces(int index, List<TextPiece> inserted) {
		int at;
		if (index == length) {
			at = pieces.size();
		} else {
			at = split(index);
		}
		for (TextPiece piece : inserted) {
			pieces.add(at++, piece);
			length += piece.length;
		}
		starts = null;
	}

	private List<TextPiece> removePieces(int offset, int count) {
		Preconditions.checkPositionIndexes(offset, offset + count, length);
		List<TextPiece> removed = new ArrayList<TextPiece>();
		if (count == 0) {
			return removed;
		}
		int first = split(offset);
		int end = offset + count == length ? pieces.size() : split(offset + count);
		for (int i = first; i < end; i++) {
			removed.add(pieces.get(i));
		}
		pieces.subList(first, end).clear();
		length -= count;
		starts = null;
		return removed;
	}

	/**
	 * Makes a piece start at position (which is inside the text) and returns its index.
	 */
	private int split(int position) {
		int i = pieceAt(position);
		int skip = position - start(i);
		if (skip == 0) {
			return i;
		}
		TextPiece piece = pieces.get(i);
		TextPiece head = new TextPiece(piece.store, piece.offset, skip);
		TextPiece tail = new TextPiece(piece.store, piece.offset + skip, piece.length - skip);
		pieces.set(i, head);
		pieces.add(i + 1, tail);
		starts = null;
		return i + 1;
	}

	/** The index of the piece that holds position (which is inside the text). */
	private int pieceAt(int position) {
		Preconditions.checkElementIndex(position, length, "position");
		int[] s = starts();
		int low = 0;
		int high = pieces.size() - 1;
		while (low < high) {
			int mid = (low + high + 1) >>> 1;
			if (s[mid] <= position) {
				low = mid;
			} else {
				high = mid - 1;
			}
		}
		return low;
	}

	private int start(int piece) {
		return starts()[piece];
	}

	private int[] starts() {
		if (starts == null) {
			int[] s = new int[pieces.size()];
			int position = 0;
			for (int i = 0; i < s.length; i++) {
				s[i] = position;
				position += pieces.get(i).length;
			}
			starts = s;
		}
		return starts;
	}
}

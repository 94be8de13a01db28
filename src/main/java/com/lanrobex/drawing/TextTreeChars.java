/*
 * Lazy character view of a range of a TextTree that reads pieces on demand. A cursor of position,
 * node index, piece index and offset in the piece remembers where the last read stopped.
 * Sequential charAt, getChars and toString calls therefore walk forward piece by piece, and a seek
 * through both levels happens only when a read jumps elsewhere.
 */
package com.lanrobex.drawing;

import android.text.GetChars;

final class TextTreeChars implements GetChars {

	final TextTree tree;

	int position, start, count;

	int nodeIndex, pieceIndex, pieceOffset;

	TextPiece piece;

	public TextTreeChars(TextTree tree, int start, int length) {
		this.tree = tree;

		// start may equal the text length, so an empty view at the end or on an empty tree is valid.
		Preconditions.checkArgument(start >= 0);
		Preconditions.checkArgument(length >= 0);
		Preconditions.checkArgument(start + length <= tree.length());

		this.start = start;
		this.count = Math.min(length, tree.length() - start);

		if (count > 0)
			seek(0);
	}

	private void seek(int newPosition) {
		position = newPosition;
		nodeIndex = tree.findIndex(start + newPosition);

		TextNode node = (TextNode) tree.children[nodeIndex];
		// Subtracting the previous node's total makes the position local to the node: with node
		// offsets {0, 600} and position 650, the node sees 50.
		pieceIndex = node.findIndex(start + newPosition - tree.offsets[nodeIndex - 1]);
		piece = (TextPiece) node.children[pieceIndex];
		// Removing both levels' preceding totals leaves the offset inside the chosen piece.
		pieceOffset = start - tree.offsets[nodeIndex - 1] - node.offsets[pieceIndex - 1] + newPosition;
	}

	private void advance() {
		// Once the view is exhausted there is nothing to move to, which keeps the cursor from
		// stepping past the tree's last piece.
		if (position >= count)
			return;

		pieceIndex++;
		pieceOffset = 0;

		// Past a node's last piece, the cursor moves to the next node's piece at index 1, skipping
		// that node's sentinel slot.
		if (pieceIndex != ((TextNode) tree.children[nodeIndex]).count) {
			piece = (TextPiece) ((TextNode) tree.children[nodeIndex]).children[pieceIndex];
		} else {
			Preconditions.checkState(nodeIndex + 1 < tree.count);
			nodeIndex++;
			pieceIndex = 1;
			pieceOffset = 0;

			piece = (TextPiece) ((TextNode) tree.children[nodeIndex]).children[pieceIndex];
		}
	}

	@Override
	public int length() {
		return count;
	}

	@Override
	public char charAt(int index) {
		Preconditions.checkElementIndex(index, this.count, "index");

		if (position != index) {
			seek(index);
		}
		TextPiece cached_piece = this.piece;
		char ret = cached_piece.charAt(pieceOffset);

		++pieceOffset;
		++position;

		// Moving to the next piece as soon as this one is used up keeps pieceOffset inside the
		// current piece for the next read.
		if (pieceOffset == cached_piece.length()) {
			advance();
		}

		return ret;
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		Preconditions.checkPositionIndexes(start, end, count);

		return new TextTreeChars(tree, this.start + start, end - start);
	}

	@Override
	public void getChars(int start, int end, char[] dest, int destoff) {
		Preconditions.checkArgument(dest.length - destoff >= end - start);
		Preconditions.checkPositionIndexes(start, end, count);

		if (position != start) {
			seek(start);
		}

		while (start < end) {
			int ncpy = Math.min(end - start, (piece.length - pieceOffset));

			piece.getChars(pieceOffset, pieceOffset + ncpy, dest, destoff);

			pieceOffset += ncpy;
			position += ncpy;
			start += ncpy;
			destoff += ncpy;

			if (pieceOffset == piece.length())
				advance();
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(count);

		if (position != 0)
			seek(0);

		while (position < count) {
			TextPiece cached_piece = piece;
			int ncpy = Math.min(cached_piece.length() - pieceOffset, count - position);
			builder.append(cached_piece.substring(pieceOffset, pieceOffset + ncpy));
			pieceOffset += ncpy;
			position += ncpy;

			if (pieceOffset == cached_piece.length())
				advance();
		}

		return builder.toString();
	}

}

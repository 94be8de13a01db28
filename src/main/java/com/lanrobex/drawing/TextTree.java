/*
 * Appendable text kept as a two-level tree of TextNodes holding TextPieces, with running offsets
 * at both levels. All text goes to the end of the primary store, and pieces record windows of at
 * most 512 characters into it. append first widens the last piece, then adds new pieces, opening a
 * new node when the last one is full.
 */
package com.lanrobex.drawing;

public final class TextTree extends PrefixSumTree implements TextBuffer {

	protected TextStorage storage;

	@Override
	protected Sized[] newArray(int capacity) {
		Preconditions.checkArgument(capacity <= Integer.MAX_VALUE);
		return new TextNode[capacity];
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("-----TextTree------\n");
		for (int i = 1; i < count; i++) {
			TextNode node = (TextNode) children[i];

			builder.append("TextNode " + i + " " + offsets[i] + "\n");

			for (int j = 1; j < node.count; j++) {
				TextPiece piece = (TextPiece) node.children[j];

				builder.append("TextPiece " + j + " " + node.offsets[j] + " " + piece.substring(0, piece.length) + "\n");
			}
		}
		return builder.toString();
	}

	public TextTree(String storeName, boolean mainTree) {
		storage = new TextStorage(true);

		// Initialize first empty node
		append(new TextNode());
	}

	@Override
	protected int getCapacity() {
		return 2;
	}

	@Override
	public final CharSequence subText(int start, int length) {
		return new TextTreeChars(this, start, length);
	}

	@Override
	public final void append(CharSequence cs) {
		int ret = 0;
		Preconditions.checkArgument(cs.length() != 0);

		CharStore store = storage.getPrimary();
		int start = store.length();
		store.append(cs);
		int length = cs.length();
		TextPiece thisPiece;
		if (count == 0) {
			thisPiece = null;
		} else {
			TextNode lastNode = (TextNode) children[count - 1];

			// lastNode.count is at least 1 because of the sentinel; with only the sentinel,
			// children[0] is null and thisPiece stays null.
			thisPiece = (lastNode.count == 0) ? null : (TextPiece) lastNode.children[lastNode.count - 1];
		}

		/**
		 * Try to append cs to thisPiece.
		 */
		if (thisPiece != null) {
			// room left in thisPiece
			final int thisPiecesRemainingLength = 0x200 - thisPiece.length();
			// A last piece of 500 characters receiving 30 new ones takes 12 here, leaving 18 for
			// the loop below.
			final int newThisPiecesLength = Math.min(thisPiecesRemainingLength, length);
			synchronized (this) {
				// Extend last piece of last node
				thisPiece.extend(newThisPiecesLength);
				((TextNode) children[count - 1]).growLast(newThisPiecesLength);
				// The piece length, the node's last offset and the tree's last offset all move by
				// the same amount, keeping findIndex consistent at both levels.
				offsets[count - 1] += newThisPiecesLength;
			}
			ret += newThisPiecesLength;
			start += newThisPiecesLength;
		}

		/**
		 * Append remaining characters to the end of the text tree.
		 */
		while (ret < length) {
			final int pieceLength = Math.min(0x200, length - ret);
			TextPiece piece = new TextPiece(store, start, pieceLength);
			start += pieceLength;
			ret += pieceLength;
			synchronized (this) {
				TextNode lastNode = (TextNode) children[count - 1];
				if (lastNode.isFull()) {
					lastNode = new TextNode();
					this.append(lastNode);
				}

				lastNode.append(piece);
				/**
				 * Extend node offset
				 */
				offsets[count - 1] = offsets[count - 1] + piece.length();
			}

		}
	}

	@Override
	public final int length() {
		synchronized (this) {
			return offsets[count - 1];
		}
	}

}

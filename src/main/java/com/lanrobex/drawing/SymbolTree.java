/*
 * Reads the compound-file directory chain into a list of SymbolNode entries and looks entries up
 * by name. The constructor walks sectors from firstStorSID through the FAT until -2, parsing
 * 128-byte entries, then clamps link indices so lookups stay within the list.
 */
package com.lanrobex.drawing;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

final class SymbolTree {
	List entries;
	int count;
	int[] parents = new int[50];

	SymbolTree(OleFile fs, int firstStorSID) throws FormatException, EOFException, UnsupportedEncodingException {
		this.entries = new ArrayList();
		this.parents[0] = 0;
		this.count = 1;

		ByteBuffer sectorBuf = ByteBuffer.allocate(fs.sectorSize);
		sectorBuf.order(ByteOrder.LITTLE_ENDIAN);
		byte[] nameBytes = new byte[64];

		int sector = firstStorSID;
		// each directory entry takes 128 bytes
		int dirCount = fs.sectorSize / 128;
		while (sector != -2) {
			OleFile.checkSectorIndex(sector);
			fs.readSector(sector, sectorBuf);
			sectorBuf.rewind();

			for (int i = 0; i < dirCount; ++i) {
				sectorBuf.get(nameBytes);

				int nameLength = sectorBuf.getShort();
				byte symbolType = sectorBuf.get();
				sectorBuf.get();
				int leftIndex = sectorBuf.getInt();
				int rightIndex = sectorBuf.getInt();
				int childIndex = sectorBuf.getInt();
				// Skips 36 bytes between the child link and flags; with the 64 name bytes, 2-byte
				// length, type, pad byte and 12 link bytes before, plus 4 flag and 8 size bytes
				// after, an entry totals 128.
				sectorBuf.position(sectorBuf.position() + 36);
				int flags = sectorBuf.getInt();
				long size = sectorBuf.getLong();

				SymbolNode sym = new SymbolNode();

				if (symbolType == 2 || symbolType == 1 || symbolType == 5) {
					// The stored length includes a 2-byte terminator, so 10 becomes 8 bytes, 4
					// characters; results are held between 0 and 64.
					nameLength = Math.max(0, Math.min(nameLength - 2, nameBytes.length));
					sym.name = new String(nameBytes, 0, nameLength, "UTF-16LE");
					sym.type = symbolType;
					sym.left = leftIndex;
					sym.right = rightIndex;
					sym.child = childIndex;
					sym.flags = flags;
					sym.size = size;
				} else {
					// Other types become empty entries with no links, which lookups skip.
					sym.type = 0;
					sym.child = -1; // none
					sym.right = -1;
					sym.left = -1;
					sym.flags = -2;
					sym.size = 0;
				}

				this.entries.add(sym);
			}

			sector = fs.fat.getEntry(sector);

			sectorBuf.rewind();
		}

		for (Object entry : this.entries) {
			SymbolNode sym = (SymbolNode) entry;

			if (sym.type != 0) {
				sym.left = clampIndex(sym.left);
				sym.right = clampIndex(sym.right);
				sym.child = clampIndex(sym.child);
			}
		}
	}

	private int clampIndex(int idx) {
		// Out-of-range links, negative or past the list end, become -1.
		return (idx == -1) ? -1 : ((idx < 0 || idx >= this.entries.size()) ? -1 : idx);
	}

	final int findIndex(SymbolNode sym, int idx, String name) {
		return findIndex(sym, idx, name, new boolean[this.entries.size()]);
	}

	/**
	 * Searches depth-first, left subtree then right, matching names without case; children are not
	 * descended. visited stops cycles in the links from looping forever.
	 */
	private int findIndex(SymbolNode sym, int idx, String name, boolean[] visited) {
		if (idx >= 0 && idx < visited.length) {
			if (visited[idx]) {
				return -1;
			}
			visited[idx] = true;
		}

		if (sym.type != 0) {
			if (name.equalsIgnoreCase(sym.name)) {
				return idx;
			}

			if (-1 != sym.left) {
				idx = findIndex((SymbolNode) this.entries.get(sym.left), sym.left, name, visited);
				if (-1 != idx) {
					return idx;
				}
			}

			if (-1 != sym.right) {
				idx = findIndex((SymbolNode) this.entries.get(sym.right), sym.right, name, visited);
				if (-1 != idx) {
					return idx;
				}
			}
		}

		return -1;
	}
}

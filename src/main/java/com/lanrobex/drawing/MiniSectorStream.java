/*
 * Reads a stream stored in mini sectors, starting at the mini sector held in entry.flags and
 * following the mini FAT to each next one. One mini sector is buffered at a time and is fetched
 * through the mini stream map.
 */
package com.lanrobex.drawing;

import java.io.EOFException;
import java.io.IOException;

public final class MiniSectorStream extends OleStream {
	private int currentSector;

	MiniSectorStream(OleFile ole, SymbolNode entry) throws FormatException, EOFException {
		super(ole, entry, ole.miniSectorSize);

		try {
			// A start of endOfChain marks an empty stream, and any non-zero size with it is
			// rejected; the buffer is placed at its end so it reports nothing remaining.
			if (entry.flags == 0xFFFFFFFE) {
				if (entry.size != 0) {
					throw new IOException("Invalidate Entry.");
				}
				buffer.position(ole.miniSectorSize);
				currentSector = OleFile.endOfChain;
			} else {
				loadSector(entry.flags);
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	protected final void refill() throws FormatException, EOFException {
		int next = ole.miniFat.getEntry(currentSector);
		OleFile.checkSectorIndex(next);
		loadSector(next);
	}

	private void loadSector(int sector) throws FormatException, EOFException {
		buffer.clear();
		ole.readMiniSector(sector, buffer);
		buffer.flip();
		currentSector = sector;
	}

	@Override
	protected final void seekSector(int offset) throws FormatException, EOFException {
		if (offset == 0 && entry.flags == 0xFFFFFFFE) {
			buffer.position(ole.miniSectorSize);
			currentSector = OleFile.endOfChain;
		} else {
			// Walks the chain from its start on every seek: with 64-byte mini sectors, offset 200
			// takes three hops and lands on byte 8.
			int soffset = offset / ole.miniSectorSize;
			int eoffset = offset % ole.miniSectorSize;

			int sector = entry.flags;
			while (soffset > 0) {
				sector = ole.miniFat.getEntry(sector);
				OleFile.checkSectorIndex(sector);
				soffset--;
			}

			if (sector != currentSector) {
				loadSector(sector);
			}
			buffer.position(eoffset);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

/*
 * Reads a stream stored in regular sectors, starting at entry.flags and following the FAT to each
 * next sector, with one sector buffered at a time.
 */
package com.lanrobex.drawing;

import java.io.EOFException;

public final class SectorStream extends OleStream {
	private int currentSector;

	SectorStream(OleFile ole, SymbolNode entry) throws EOFException {
		super(ole, entry, ole.sectorSize);

		OleFile.checkSectorIndex(this.entry.flags);
		loadSector(this.entry.flags);
	}

	@Override
	protected final void refill() throws FormatException, EOFException {
		int next = ole.fat.getEntry(currentSector);
		OleFile.checkSectorIndex(next);

		loadSector(next);
	}

	private void loadSector(int sector) throws EOFException {
		buffer.clear();
		// Only the sector numbered ole.sectorCount may be read short without failing.
		ole.readSectorChecked(sector, buffer, sector != ole.sectorCount);
		buffer.flip();
		currentSector = sector;
	}

	@Override
	protected final void seekSector(int offset) throws FormatException, EOFException {
		// Walks the chain from its start on every seek: with 512-byte sectors, offset 1100 takes
		// two hops and lands on byte 76.
		int soffset = offset / ole.sectorSize;
		int eoffset = offset % ole.sectorSize;

		int sector = entry.flags;
		while (soffset > 0) {
			sector = ole.fat.getEntry(sector);
			OleFile.checkSectorIndex(sector);
			soffset--;
		}

		if (sector != currentSector) {
			loadSector(sector);
		}
		buffer.position(eoffset);
	}
}

/*
 * Maps a mini sector index to the file sector that holds it. It walks the mini stream's chain in
 * the main FAT and caches the last sector found together with its chain position.
 */
package com.lanrobex.drawing;

import java.io.EOFException;

public final class MiniStreamMap {
	OleFile ole;
	private int startSector;
	private int streamSize;
	final int miniSectorsPerSector;

	private int cachedIndex;
	private int cachedSector;

	public MiniStreamMap(OleFile ole, int startSector, int streamSize) {
		this.ole = ole;
		this.startSector = startSector;
		this.streamSize = streamSize;
		this.miniSectorsPerSector = ole.sectorSize / ole.miniSectorSize;

		cachedIndex = 0x7FFFFFFF;
		cachedSector = -2;
	}

	public final synchronized int getSector(int sectorIndex) throws FormatException, EOFException {
		// A mini sector at or past the stream's byte size yields endOfChain instead of a sector.
		int sz = sectorIndex * ole.miniSectorSize;
		if (sz >= streamSize) {
			return OleFile.endOfChain;
		}

		// With 512-byte sectors and 64-byte mini sectors, eight fit in each sector, so mini sector
		// 19 lies at chain position 2.
		int si = sectorIndex / miniSectorsPerSector;
		if (cachedIndex != si) {
			int initSector = startSector;
			sz = si;

			if (cachedIndex < si) {
				initSector = cachedSector;
				sz = si - cachedIndex;
			}

			while (sz > 0) {
				int s = ole.fat.getEntry(initSector);
				OleFile.checkSectorIndex(s);
				sz--;
				initSector = s;
			}
			cachedSector = initSector;
			cachedIndex = si;
		}
		return cachedSector;
	}
}

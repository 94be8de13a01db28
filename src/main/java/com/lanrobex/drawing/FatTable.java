/*
 * Looks up FAT entries. The DIFAT buffer holds four bytes per slot, each naming the file sector
 * that holds one block of entries. That sector is read into a single cached buffer, which is
 * reused until a lookup needs a different sector.
 */
package com.lanrobex.drawing;

import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FatTable {
	private OleFile ole;
	private ByteBuffer buffer;
	private final int sectorCount;
	private final int entriesPerSector;

	private ByteBuffer sectorBuffer;
	private int cachedIndex;

	public FatTable(OleFile ole, ByteBuffer buffer, int sectorCount) {
		this.ole = ole;
		this.buffer = buffer;
		this.sectorCount = sectorCount;
		this.entriesPerSector = ole.sectorSize / 4;

		sectorBuffer = ByteBuffer.allocate(ole.sectorSize);
		sectorBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// -2 matches no sector index reached from a non-negative entry index, so the first lookup
		// reads a sector.
		cachedIndex = -2;
	}

	public final synchronized int getEntry(int index) throws FormatException, EOFException {
		int sectorIndex = index / entriesPerSector;
		if (cachedIndex != sectorIndex) {
			if (sectorIndex >= sectorCount) {
				throw new FormatException();
			}
			buffer.position(sectorIndex * 4);
			int sector = buffer.getInt();
			OleFile.checkSectorIndex(sector);
			sectorBuffer.rewind();
			ole.readSector(sector, sectorBuffer);
			cachedIndex = sectorIndex;
		}
		// With 512-byte sectors there are 128 entries per sector, so index 300 reads slot 44 of
		// the third FAT sector.
		int offset = index % entriesPerSector;
		sectorBuffer.position(offset * 4);
		return sectorBuffer.getInt();
	}
}

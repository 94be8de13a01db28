/*
 * Looks up mini FAT entries, whose sectors form a chain in the main FAT starting at startSector.
 * The sector holding the requested entry is found by walking that chain. It is cached together
 * with its chain position, so a later lookup further along resumes from it instead of from the
 * start.
 */
package com.lanrobex.drawing;

import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MiniFatTable {
	private OleFile ole;
	private int startSector;
	private int sectorCount;
	private final int entriesPerSector;

	private ByteBuffer sectorBuffer;
	private int cachedIndex;
	private int cachedSector;

	public MiniFatTable(OleFile ole, int startOfMiniFAT, int totalMiniFATSectors) {
		this.ole = ole;
		this.startSector = startOfMiniFAT;
		this.sectorCount = totalMiniFATSectors;
		this.entriesPerSector = ole.sectorSize / 4;

		sectorBuffer = ByteBuffer.allocate(ole.sectorSize);
		sectorBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// Starting at the largest int makes the first lookup walk from startSector, because
		// cachedIndex < si is then false.
		this.cachedIndex = 0x7FFFFFFF;
		this.cachedSector = -2;
	}

	public final synchronized int getEntry(int index) throws FormatException, EOFException {
		int si = index / entriesPerSector;
		if (si >= sectorCount) {
			throw new FormatException();
		}

		if (cachedIndex != si) {
			int initSector = startSector;
			int sz = si;

			// With chain position 1 cached and position 3 wanted, two FAT hops are taken from the
			// cached sector; a lower position restarts from startSector.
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
			sectorBuffer.rewind();
			ole.readSector(initSector, sectorBuffer);
			cachedIndex = si;
			cachedSector = initSector;
		}
		int i = index % entriesPerSector;
		sectorBuffer.position(i * 4);

		return sectorBuffer.getInt();
	}
}

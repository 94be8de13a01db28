/*
 * Opens a compound file read-only through a FileChannel and builds its lookup tables in
 * readHeader: the DIFAT buffer and FAT, the directory tree, the mini FAT and the mini stream map.
 * The tables and the streams opened from them all read through this one channel. Each
 * sector-reading method positions the channel before reading, which is why those methods are
 * synchronized. openStream finds an entry by name and reads it from regular sectors or mini
 * sectors, depending on its size against the cutoff.
 */
package com.lanrobex.drawing;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public final class OleFile {

	/**
	 * OLE2文件头签名
	 */
	public static final byte[] magic = new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1 };
	
	static final int endOfChain = 0xFFFFFFFE;

	private RandomAccessFile file;
	private int fileLength;
	private FileChannel channel;

	int sectorCount;
	public int sectorSize;
	int miniSectorSize;
	int miniStreamCutoff;

	FatTable fat;
	SymbolTree directory;
	MiniFatTable miniFat;
	MiniStreamMap miniStreamMap;

	/**
	 * Rejects negative indexes and the largest int, so special values such as endOfChain, which is
	 * negative as an int, cannot be followed as sectors.
	 */
	public static void checkSectorIndex(int index) {
		if (index < 0 || index >= 0x7FFFFFFF) {
			throw sneakyThrow(new FormatException("Invalidate sector index : " + index));
		}
	}

	public OleFile(File target) {
		try {
			file = new RandomAccessFile(target, "r");
			fileLength = (int) file.length();
			channel = file.getChannel();
			readHeader();
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Reads the compound file behind an open stream, such as the encrypted package that
	 * EncryptionInfo is given.
	 */
	public OleFile(FileInputStream input) {
		try {
			channel = input.getChannel();
			fileLength = (int) channel.size();
			readHeader();
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * 读取主头信息
	 */
	private void readHeader() {
		try {
			ByteBuffer buffer = ByteBuffer.allocate(512);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			int rc = channel.read(buffer);
			if (rc != 512) {
				throw new FormatException("Read header fail");
			}
			buffer.flip();
			// 检查签名
			long signature = buffer.getLong();
			if (signature != 0xE11AB1A1E011CFD0L) {
				throw new FormatException("Invalidate header signature : 0x" + Long.toHexString(signature));
			}
			// skip 后面的16个字节
			buffer.position(OleFile.magic.length + 16);
			// The short skipped here comes before the version and byte order; the two sizes that
			// follow are power-of-two shifts, so 9 means 512 bytes.
			buffer.getShort();
			
			short majorVersion = buffer.getShort();
			short byteOrder = buffer.getShort();
			short sectorSize = buffer.getShort();
			short miniSectorSize = buffer.getShort();
			buffer.position(buffer.position() + 10);
			int totalFATSectors = buffer.getInt();
			int startOfDirSector = buffer.getInt();
			buffer.getInt();
			int miniSectorCutoff = buffer.getInt();
			int startOfMiniFAT = buffer.getInt();
			int totalMiniFATSectors = buffer.getInt();
			int startOfDIFAT = buffer.getInt();
			int totalDIFATSectors = buffer.getInt();

			if (byteOrder != -2) {
				throw new FormatException("Invalidate byte order.");
			}
			// Version 3 requires 512-byte sectors and version 4 requires 4096-byte ones; any other
			// version fails.
			if (majorVersion == 3) {
				if (sectorSize != 9) {
					throw new FormatException("Invalidate sector shift : " + sectorSize);
				}
			} else if (majorVersion == 4) {
				if (sectorSize != 12) {
					throw new FormatException("Invalidate sector shift : " + sectorSize);
				}
			} else {
				throw new IOException("Unsupported file version : " + majorVersion);
			}
			if (miniSectorSize != 6) {
				throw new FormatException("Invalidate mini sector shift : " + miniSectorSize);
			}
			if (totalDIFATSectors < 0) {
				throw new FormatException();
			}
			if (totalDIFATSectors == 0) {
				startOfDIFAT = endOfChain;
			} else {
				checkSectorIndex(startOfDIFAT);
			}
			if (totalFATSectors <= 0) {
				throw new FormatException();
			}
			checkSectorIndex(startOfDirSector);
			if (totalMiniFATSectors < 0) {
				throw new FormatException();
			}
			if (totalMiniFATSectors == 0) {
				startOfMiniFAT = endOfChain;
			} else {
				checkSectorIndex(startOfMiniFAT);
			}

			// This uses the shift before the fields are set to byte sizes: a 2048-byte file with
			// shift 9 gives (2047 >> 9) - 1 = 2, the last sector, which starts at byte 1536.
			this.sectorCount = (fileLength - 1 >> sectorSize) - 1;
			this.sectorSize = 1 << sectorSize;
			this.miniSectorSize = 1 << miniSectorSize;
			this.miniStreamCutoff = miniSectorCutoff;
			// All DIFAT sectors must fit in the file after the header, which also bounds the
			// allocation below.
			if ((long) totalDIFATSectors * this.sectorSize > (long) fileLength - this.sectorSize) {
				throw new FormatException();
			}
			// The header carries 436 bytes of FAT sector numbers after its fixed fields, and each
			// DIFAT sector adds one sector's worth.
			int difatBufferSize = 436 + totalDIFATSectors * this.sectorSize;
			ByteBuffer difatBuffer = ByteBuffer.allocate(difatBufferSize);
			difatBuffer.order(ByteOrder.LITTLE_ENDIAN);
			difatBuffer.put(buffer);
			int position = 436;
			for (int index = 0; index < totalDIFATSectors; index++) {
				checkSectorIndex(startOfDIFAT);
				seekToSector(startOfDIFAT);
				// Each DIFAT sector is read four bytes before the previous one ended, overwriting
				// the slot that named the next DIFAT sector, which was read just before, so the
				// FAT sector numbers stay contiguous: with 512-byte sectors the first fills bytes
				// 436..947 and the second fills 944..1455.
				difatBuffer.position(position - index * 4);
				difatBuffer.limit(position + this.sectorSize - index * 4);
				rc = channel.read(difatBuffer);
				if (rc != this.sectorSize) {
					throw new EOFException();
				}
				difatBuffer.position(difatBuffer.position() - 4);
				startOfDIFAT = difatBuffer.getInt();
				position += this.sectorSize;
			}
			difatBuffer.flip();

			fat = new FatTable(this, difatBuffer, totalFATSectors);
			directory = new SymbolTree(this, startOfDirSector);

			miniFat = new MiniFatTable(this, startOfMiniFAT, totalMiniFATSectors);
			int ministreamSector = endOfChain;
			// The first directory entry's size and start give the mini stream's length and first
			// sector; an empty mini stream keeps endOfChain.
			int ministreamSize = (int) ((SymbolNode) directory.entries.get(0)).size;
			if (ministreamSize < 0) {
				throw new FormatException();
			}
			if (ministreamSize != 0) {
				ministreamSector = ((SymbolNode) directory.entries.get(0)).flags;
				checkSectorIndex(ministreamSector);
			}
			miniStreamMap = new MiniStreamMap(this, ministreamSector, ministreamSize);
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	/*
	 * Sector Reading
	 */
	/**
	 * Seek to the start of a sector.
	 */
	private void seekToSector(int sector) throws IOException {  
		// Sector n starts at (n + 1) times the sector size because the header fills the first
		// block, so with 512-byte sectors sector 0 starts at byte 512.
		channel.position((sector + 1) * this.sectorSize);
	}

	final void readSector(int index, ByteBuffer buffer) throws EOFException {
		readSectorChecked(index, buffer, true);
	}

	/**
	 * When checked is false, a short read only prints a warning and leaves the buffer partly
	 * filled.
	 */
	final synchronized void readSectorChecked(int sector, ByteBuffer buffer, boolean checked) throws EOFException {
		try {
			seekToSector(sector);
			if (channel.read(buffer) != sectorSize) {
				if (checked) {
					throw new EOFException();
				} else {
					System.out.println("OLE warn : bad sector!");
				}
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	final synchronized void readMiniSector(int sector, ByteBuffer out) throws FormatException, EOFException {
		try {
			int s = miniStreamMap.getSector(sector);
			OleFile.checkSectorIndex(s);
			seekToSector(s);
			// Moves forward to the mini sector's slot inside that sector: mini sector 19, with
			// eight per sector, starts 3 × 64 = 192 bytes in.
			channel.position(channel.position() + miniStreamMap.ole.miniSectorSize * (sector % miniStreamMap.miniSectorsPerSector));
			if (channel.read(out) != miniSectorSize) {
				throw new EOFException();
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/*
	 * Stream Reading
	 */

	public final synchronized OleStream openStream(String streamName) {
		try {
			SymbolNode entry = null;
			SymbolTree tree = directory;
			// The search starts from the child of the entry given by the last element of parents;
			// findIndex returns -1 when the name is absent.
			int index = tree.parents[-1 + tree.count];
			index = ((SymbolNode) tree.entries.get(index)).child;
			if (index != -1) {
				index = tree.findIndex((SymbolNode) tree.entries.get(index), index, streamName);
				if (index != -1) {
					entry = (SymbolNode) tree.entries.get(index);
				}
			}
			// Only entries of type 2 are opened; any other entry is treated as not found and
			// raises an undeclared FileNotFoundException.
			if (entry != null && entry.type != 2) {
				entry = null;
			}
			if (entry == null) {
				throw new FileNotFoundException(streamName);
			} else if (entry.size >= miniStreamCutoff) {
				return new SectorStream(this, entry);
			} else {
				return new MiniSectorStream(this, entry);
			}
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	public final void close() throws IOException {
		channel.close();
		if (file != null) file.close();
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

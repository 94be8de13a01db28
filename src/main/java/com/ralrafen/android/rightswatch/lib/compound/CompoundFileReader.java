package com.ralrafen.android.rightswatch.lib.compound;

import android.util.Log;

import com.ralrafen.android.rightswatch.lib.containers.ByteArrayContainer;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Reads a CFB (Compound File Binary) container in memory from a byte array
 */
public class CompoundFileReader
{
	private static final String _TAG = CompoundFileReader.class.getSimpleName();

	// attributes of CFB file (after read)
	private int dataLength;
	private byte[] data;
	private long rootIndex;
	private int sectorSize, miniSectorSize, miniStreamCutoff;
	private long miniStreamStart;
	private int fatSize, miniFatSize;
	int[] fat, miniFat;
	private List entries;
	private int position;

	/**
	 * Convert a Windows FILETIME -- a 64-bit unsigned value counting 100 nanosecond
	 * units -- to a java.sql.Date, scaling it to milliseconds first
	 * @param filetime the FILETIME value
	 * @return the date as a java.sql.Date
	 */
    private static java.sql.Date filetimeToDate(long filetime)
    {
    	long unixtime;
    	if (filetime < 0) {
    		// when filetime is signed, we need to convert it manually
    		// from unsigned (per specs) to an adjusted signed value
    		// before proceeding
    		unixtime = (long)(((filetime & 0xFFFFFFFF) + (filetime >> 32 & 0xFFFFFFFF) * 4294967296.) / 10000.);
    	} else {
    		unixtime = filetime / 10000; // units of ms
    	}

    	BigInteger bigi = new BigInteger("11644473600000"); // ms between 1601-01-01 and 1970-01-01
    	return new java.sql.Date(unixtime - bigi.longValue());
    }

	/**
	 * initialize this instance with a byte array and then parse the fields of it.
	 * @param baContainer container holding the byte array to be parsed as a CFB container
	 * @return this parsed CFB container of type CompoundFileReader
	 */

    public final CompoundFileReader load(ByteArrayContainer baContainer)
    {
		data = baContainer.m_Data;
		dataLength = data.length;
		position = 0;
		parse();
    	return this;
    }

    public final CompoundFileReader load(byte[] ba)
    {
		data = ba;
		dataLength = ba.length;
		position = 0;
		parse();
    	return this;
    }

	/* Auxiliary methods */

    private int readUnsignedByte()
    {
		if (position < 0 || position + 1 > dataLength)
			throw sneakyThrow(new Exception("Out of range"));
		int i = 0xFF & (int)data[position];
		position++;
		return i;
	}

	private int readUnsignedShort()
	{
		if (position < 0 || position + 2 > dataLength)
			throw sneakyThrow(new Exception("Out of range"));
		int i = (0xFF & (int)data[position]) | ((0xFF & (int)data[position+1]) << 8);
		position += 2;
		return i;
	}

	private int readInt()
	{
		if (position < 0 || position + 4 > dataLength)
			throw sneakyThrow(new Exception("Out of range"));
		int i =
				(0xFF & (int)data[position])   |
				(0xFF & (int)data[position+1]) << 8  |
				(0xFF & (int)data[position+2]) << 16 |
				(0xFF & (int)data[position+3]) << 24;
		position += 4;
		return i;
	}

	private long readLong()
	{
		if (position < 0 || position + 8 > dataLength)
			throw sneakyThrow(new Exception("Out of range"));
		long l;
		ByteBuffer bb = ByteBuffer.wrap(data, position, 8);
		bb.order(ByteOrder.LITTLE_ENDIAN);
        l = bb.getLong();
		position += 8;
		return l;
	}

	private void seekSector(int sector)
	{
		if (sector >= fatSize || sector < 0)
            throw sneakyThrow(new Exception("Out of range"));
		seek(sectorSize * (sector + 1));
	}

	private void seek(int pos)
	{
		if (pos < 0 || pos >= dataLength)
			throw sneakyThrow(new Exception("Out of range"));
		else
			position = pos;
	}

	private int getNextSector(int sector)
	{
		if (sector < 0 || sector >= fatSize)
			throw sneakyThrow(new Exception("No more next Sectors"));
		else
			return fat[sector];
	}

	/* Throws the given throwable without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	/* Directory entry names decoder */

	private static char readUtf16Char(byte[] b, int p)
	{
		return (char)((b[p] & 0xFF) | ((b[p+1] & 0xFF) << 8));
	}

	// Codecs for special names
	private static final byte[] codecs = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz._".getBytes();

	/* Directory entry names decoder to String */
	private static String decodeEntryName(byte[] data, int len)
	{
		int i;
		char ch;
		String name;
		boolean extended = true;

		// the name is encoded only if every character lies in the special range
		for (i=0; i < len-2; i+=2)
		{
			ch = readUtf16Char(data, i);
			if (ch < 0x3800 || ch > 0x4840)
			{
				extended = false;
				break;
			}
		}

		if (!extended)
		{
			// return simple string
			name = "";
			for (i=0; i < len-2; i+=2)
			{
				ch = readUtf16Char(data, i);
				if (ch <= 31)
					continue;
				name += ch;
			}
		}
		else
		{
			// decode multibyte
			name = "";
			for (i=0; i < len-2; i+=2)
			{
				ch = (char)(readUtf16Char(data, i) - 0x3800);
				if (ch == 0x4840 - 0x3800)
				{
					name += "!";
					continue;
				}
				int t1 = ch >> 6;
				int a = codecs[ch & 0x3F];
				name += (char) a;
				if (t1 < 64)
				{
					int b = codecs[t1];
					name += (char) b;
				}
			}
            if (name.length() <= 0)
                name = "";
		}
		return name;
	}

	/* Read a directory entry into a byte Array

		@param streamName the directory entry name  we are looking for
	 */
	public final byte[] readEntry(String streamName)
	{
		long i;
		AttributeMap entry;

		for (i = 1; i < entries.size(); i++)
		{
			entry = (AttributeMap) entries.get((int) i);
			if (entry != null)
			{
                String key = (String) entry.get("XADFileNameKey");
				if (key != null && entry.get("XADFileSizeKey") != null)
				{
					if (key.contains(streamName))
					{
						break;
                    }
				}
			}
		}

		if (i >= entries.size())
		{
			return null;
		}
		else
			return readStreamData((int) i);
	}

	/**
	 * Read a stream of data from the directory entry (whose index is given) into a byte array
	 * This stream of data might refer to a group of "real" sectors, or a set of "mini" sectors
	 * from the miniFAT.
	 * @param entryIndex the index of the desired Directory Entry
	 * @return in memory byte array containing the stream corresponding to the asked directory entry
	 */
	private byte[] readStreamData(int entryIndex)
	{
		AttributeMap entry = (AttributeMap) entries.get(entryIndex);
		if (entry == null)
			return null;

		long streamSize = (Long) entry.get("XADFileSizeKey");
		long sectorNumber = (Long) entry.get("CFBFFirstSector");

		List fileSectors = new LinkedList();
		if (streamSize >= miniStreamCutoff)
		{
			long sectorChainLength = 0;

			for (long i = sectorNumber; i >= 0 && i < fatSize; i = fat[(int) i])
				sectorChainLength++;

			long position;
			long bytesInSector = 0;
			long bytesRead = 0;

			for (long i = 0; i < sectorChainLength; i++)
			{
				position = sectorSize * (sectorNumber + 1);
				bytesInSector = sectorSize;
				if (streamSize - bytesRead < sectorSize)
					bytesInSector = streamSize - bytesRead;
				if (bytesInSector > 0)
				{
					fileSectors.add(new SectorRun(this, (int) position, (int) bytesInSector));
					bytesRead += bytesInSector;
				}
				sectorNumber = fat[(int) sectorNumber];
			}
		}
		else
		{
			long miniSectorChainLength = 0;
			for (long j = sectorNumber; j < miniFatSize && j >= 0; j = miniFat[(int) j])
				miniSectorChainLength++;

			long bytesInSector = 0;
			long bytesRead = 0;

			for (int i = 0; i < miniSectorChainLength; i++)
			{
				long position = miniSectorSize * sectorNumber;
				long sectNum = position / sectorSize;
				long sectPos = miniStreamStart;
				while (sectNum > 0)
				{
					sectPos = fat[(int) sectPos];
					sectNum--;
				}

				position = sectPos * sectorSize + sectorSize + (position % sectorSize);

				bytesInSector = miniSectorSize;
				if (streamSize - bytesRead < miniSectorSize)
					bytesInSector = streamSize - bytesRead;
				if (bytesInSector > 0)
				{
					fileSectors.add(new SectorRun(this, (int) position, (int) bytesInSector));
					bytesRead += bytesInSector;
				}
				sectorNumber = miniFat[(int) sectorNumber];
			}
		}

		int ret_length = 0;
		for (Iterator it = fileSectors.iterator(); it.hasNext(); )
		{
			SectorRun fileSector = (SectorRun) it.next();
			ret_length += fileSector.length;
		}

		byte[] ret_val = null;
        if (ret_length > 0)
        {
            try
            {
                Log.v(_TAG, "Will allocate " + ret_length + " bytes");
                ret_val = new byte[ret_length];
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return null; // exit from here instead
            }
            int read = 0;
            for (Iterator it = fileSectors.iterator(); it.hasNext(); )
            {
                SectorRun fileSector = (SectorRun) it.next();
                System.arraycopy(data, fileSector.offset, ret_val, read, fileSector.length);
                read += fileSector.length;
            }
        }
		return ret_val;
    }

	/**
	 * Parse the CFB file and build a list of directory entries from it
	 */
	private void parse()
	{
		position += 30; // skip header

		int sectorShift = readUnsignedShort();
		int miniSectorShift = readUnsignedShort();

		position += 10; // skip some other irrelevant stuff

		int numFatSectors = readInt();
		int rootDirStart = readInt();

		position += 4; // skip transaction counter
		miniStreamCutoff = readInt();

		int miniFatStart = readInt();
		int numMiniFatSectors = readInt();
		int miniDifatStart = readInt();
		int numMiniDifatSectors = readInt();

		sectorSize = 1 << sectorShift;
		miniSectorSize = 1 << miniSectorShift;
		int numSectorsPerFatSector = sectorSize / 4;

		// read the global FAT (File Allocation Table); we will use to navigate
		// the "real" sectors holding the data
		fatSize = numFatSectors * numSectorsPerFatSector;
		fat = new int[fatSize];
		for (int i = 0; i < numFatSectors; i++)
		{
			if (i == 109)
				seekSector(miniDifatStart);
			else if (i > 109 && ((i-109) % (numSectorsPerFatSector-1) == 0))
				seekSector(readInt());

			int fatSectorIndex = readInt();
			int oldPos = position;
			seekSector(fatSectorIndex);
			for (int j = 0; j < numSectorsPerFatSector; j++)
				fat[i * numSectorsPerFatSector + j] = readInt();
			seek(oldPos);
		}

		// read the miniFat file allocation table; allocate and load
		// a table to keep track of the small (< sectorSize) chunks of data
		miniFatSize = numMiniFatSectors * numSectorsPerFatSector;
		miniFat = new int[miniFatSize];
		for (int i = 0; i < numMiniFatSectors; i++)
		{
			seekSector(miniFatStart);
			for (int j = 0; j < numSectorsPerFatSector; j++)
				miniFat[i * numSectorsPerFatSector + j] = readInt();
			miniFatStart = getNextSector(miniFatStart);
		}

		// read directory structure, allocating and populating an array
		// of Directory Entries (stored as AttributeMap objects)
		entries = new ArrayList();
		for (int sector = rootDirStart; sector != -2 && sector >= 0; sector = getNextSector(sector))
		{
			seekSector(sector);
			for (int i = 0; i < sectorSize; i += 128)
			{

				byte[] nameBuf = new byte[64];
				System.arraycopy(data, position, nameBuf, 0, 64);
				position += 64;
				int nameLen = readUnsignedShort();
				int type = readUnsignedByte();
				int colour = readUnsignedByte();
				int leftChild = readInt();
				int rightChild = readInt();
				int rootNode = readInt();
                position += 16; // skip unique ID
				int flags = readInt();
				long creationTime = readLong();
				long modTime = readLong();
				int streamStart = readInt();
				long streamLength = 0;

				if (sectorShift >= 12)
					streamLength = readLong();
				else
                {
					streamLength = readInt();
					position += 4; // skip
				}

				if (type == 0)
                {
					entries.add(null); // an unallocated entry (storage or stream)
				}
				else if (type == 5)
                { // the Root Storage entry
					rootIndex = rootNode; // index to Root node of Red-Black Tree
					// index of start for miniStream:
					miniStreamStart = streamStart;
					entries.add(null);
				}
				else
				{
					AttributeMap entry = new AttributeMap();
					entry.put("CFBFFileName", decodeEntryName(nameBuf, nameLen));
					entry.put("CFBFType", type);
					entry.put("CFBFRedOrBlack", colour);
					entry.put("CFBFLeftChild", leftChild);
					entry.put("CFBFRightChild", rightChild);
					entry.put("CFBFFlags", flags);

					if (type == 0x01)
                    {
						entry.put("XADIsDirectoryKey", true);
                        entry.put("CFBFRootNode", rootNode);
					}
					else if (type == 0x02)
                    {
						entry.put("XADFileSizeKey", streamLength);
						entry.put("XADCompressedSizeKey", streamLength);
						entry.put("CFBFFirstSector", (long) streamStart);
					}

					if (creationTime != 0)
						entry.put("XADCreationDateKey", filetimeToDate(creationTime));
					if (modTime != 0)
						entry.put("XADLastModificationDateKey", filetimeToDate(modTime));

					entries.add(entry);
				}
			}
		}

		buildPaths(rootIndex, "." , entries);
	}

	private void buildPaths(long index, String path, List array)
	{
		AttributeMap entry;
		while (true)
		{
			entry = (AttributeMap) array.get((int) index);
			if (entry == null)
				return;

			Object obj = entry.get("CFBFLeftChild");
			if (obj != null && (Integer)obj >= 0)
				buildPaths((Integer)obj, path, array);

			String entryName = (String) entry.get("CFBFFileName");
			entryName = path + entryName;
			entry.put("XADFileNameKey", entryName);

			Object type = entry.get("CFBFType");
			if ((Integer) type == 0x01)
            {
                obj = entry.get("CFBFRootNode");
                if (obj != null)
                    if ((Integer) obj >= 0)
                        buildPaths((Integer) obj, entryName, array);
            }

			obj = entry.get("CFBFRightChild");
			if (obj == null)
				break;
			else if ((Integer) obj < 0)
				break;
			index = (Integer)obj;
		}
	}
}

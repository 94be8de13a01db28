/*
 * Locates one embedded picture in a shared stream and serves its bytes. The constructor, under a
 * lock on the reader, reads a header at the given offset, works out where the picture data lies
 * and asks PictureDescriptor for its type and exact range; openStream then returns a
 * PictureInputStream over that range, wrapped in an inflater when the descriptor reported a
 * metafile with compression byte zero.
 */
package com.lanrobex.drawing;

import java.io.InputStream;
import java.io.Serializable;
import java.util.zip.InflaterInputStream;

public final class PictureData implements Serializable, Cloneable {
	
	/**
	 * Transient, so Java serialization skips it; PictureInputStream also locks on it to keep seek
	 * and read pairs together.
	 */
	transient StreamReader reader;

	/** No picture. */
	public PictureData() {
	}

	public PictureData(StreamReader reader, int pos, PlacementKind kind) {
		this.reader = reader;
		offset = pos;
		placement = kind;
		// The lock stops other users of the reader from moving its position between the seek and
		// the reads below.
		synchronized(this.reader) {
			if(PlacementKind.Inline == placement) {
				this.reader.seek(SeekOrigin.begin, offset);
				size = this.reader.readInt();
				unused2 = this.reader.readUnsignedShort();
				unused3 = this.reader.readSignedShort();
				unused4 = this.reader.readSignedShort();
				unused5 = this.reader.readSignedShort();
				unused6 = this.reader.readSignedShort();
				this.reader.seek(SeekOrigin.current, 14L);
				unused7 = this.reader.readSignedShort();
				scaleX = this.reader.readSignedShort();
				unused8 = this.reader.readUnsignedShort();
				unused9 = this.reader.readUnsignedShort();
				unused10 = this.reader.readSignedShort();
				unused11 = this.reader.readSignedShort();
				unused12 = this.reader.readSignedShort();
				unused13 = this.reader.readSignedShort();
				// Data begins right after the header, whose length sits in unused2, and spans the
				// rest of size.
				dataStart = offset + unused2;
				dataLength = size - unused2;
				// With this marker a length-prefixed name at offset + 68 sits before the data: a
				// length byte of 5 moves the start by 6 and shortens the length by 6.
				if(unused3 == 102) {
					int name_pos = offset + 68;
					this.reader.seek(SeekOrigin.begin, name_pos);
					int name_len = this.reader.readUnsignedByte();
					dataStart += (name_len + 1);
					dataLength -= (name_len + 1);
					if(name_len > 0)
						try {
							name = this.reader.decodeString(name_len, "UTF-8");
						}
						catch(Exception e) { }
				}
				if(dataLength > 0) {
					PictureDescriptor desc = PictureDescriptor.parse(this.reader, dataStart, dataLength, placement);
					// When parse returns null, type stays eUnknown and isValid reports false.
					if(desc != null) {
						if(desc.inline) {
							dataStart = desc.getOffset();
							dataLength = desc.getSize();
							type = desc.getType();
							deflated = desc.isMetafile();
							blipIndex = desc.bookmarkIndex;
							compressed = true;
						} 
						else {
							blipIndex = desc.bookmarkIndex;
							compressed = false;
						}
					}
				}
			} 
			else
			if(PlacementKind.Anchor == placement) {
				this.reader.seek(SeekOrigin.begin, offset + 4);
				// The int at offset + 4 excludes the 8-byte header it belongs to, so 8 is added to
				// cover the whole record.
				size = this.reader.readInt() + 8;
				this.reader.seek(SeekOrigin.begin, offset);
				PictureDescriptor desc = PictureDescriptor.parse(this.reader, offset, size, placement);
				if(desc != null) {
					dataStart = desc.getOffset();
					dataLength = desc.getSize();
					type = desc.getType();
					deflated = desc.isMetafile();
				}
			}
		}
	}

	/** Whether a picture of a known type was found. */
	public final boolean isValid() {
		return dataLength > 0 && type != PictureType.eUnknown;
	}

	public final boolean isCompressed() {
		return compressed;
	}

	public final int getWidth() {
		// Adding 500 before dividing by 1000 rounds to nearest: scaleX 1440 and unused9 1000 give
		// (500 + 1440000) / 1000 = 1440.
		long width = (long)500 + ((long)UnsignedUtil.toUnsigned(scaleX) * (long)unused9);
		return (int)(width / (long)1000); 
	}

	public final int getHeight() {
		// Same rounding with unused7 and unused8; the long arithmetic keeps the product from
		// overflowing int.
		long height = (long)500 + ((long)UnsignedUtil.toUnsigned(unused7) * (long)unused8);
		return (int)(height / (long)1000);
	}

	public final int getBlipIndex() {
		return blipIndex;
	}

	public final InputStream openStream() {
		// Each call opens a fresh stream at dataStart.
		return deflated == false ? new PictureInputStream(this, dataStart, dataLength) : new InflaterInputStream(new PictureInputStream(this, dataStart, dataLength));
	}
	
	public final String getMimeType() {
		if(PictureType.eJpg == type) return "image/jpeg";
		if(PictureType.ePng == type) return "image/png";
		if(PictureType.eWmf == type) return "image/x-wmf";
		if(PictureType.eEmf == type) return "image/x-emf";
		if(PictureType.eBmp == type) return "image/bmp";
		if(PictureType.eDib == type) return "image/dib";
		if(PictureType.eGif == type) return "image/gif";
		if(PictureType.eTiff == type) return "image/tiff";
		if(PictureType.ePict == type) return "image/x-pict";
		return "image/unknown";
	}
	
	private PlacementKind placement;
	private int offset;
	private int size;
	private int unused2;
	private short unused3;
	private short unused4;
	private short unused5;
	private short unused6;
	private int unused7;
	private int scaleX;
	private int unused8;
	private int unused9;
	private short unused10;
	private short unused11;
	private short unused12;
	private short unused13;
	private int dataStart;
	private int dataLength;
	private PictureType type = PictureType.eUnknown;
	private boolean deflated;
	private boolean compressed = false;
	private int unusedIndex = -1;
	private int spareIndex = -1;
	private int blipIndex = -1;
	private String name;

}

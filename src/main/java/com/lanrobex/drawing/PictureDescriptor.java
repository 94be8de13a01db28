/*
 * Walks 8-byte record headers read by Sprm to find a picture's type, data offset and size. For
 * inline pictures, parse scans a run of records: a 0xf004 container is searched for an index
 * stored in a 0xf00a record, a 0xf007 record is handed to readAt, and any other opcode ends with
 * null. For anchored pictures readAt starts at the given position. readAt turns the next header's
 * opcode into a type code from 2 to 7, which getType maps to a PictureType.
 */
package com.lanrobex.drawing;

public final class PictureDescriptor {

	public PictureDescriptor() {
	}

	public static PictureDescriptor parse(StreamReader reader, int pos, int len,
			PlacementKind kind) {
		PictureDescriptor picture = null;
		if (PlacementKind.Inline == kind) {
			picture = new PictureDescriptor();
			Sprm sprm = new Sprm();
			int c_index = 0, c_len = len;
			while (c_index < c_len) {
				// Sprm.read always returns 8, so c_index moves past the header; the body is
				// skipped separately below.
				c_index += sprm.read(reader, pos + c_index);
				switch (sprm.opcode) {
				case (short) 0xf004:
					int c_pos = pos + c_index;
					int c_size = sprm.operand;
					if (picture.bookmarkIndex == -1) {
						// stays -1 when no matching record is found
						picture.bookmarkIndex = -1;
						int b_index = 0;
						Sprm c_sprm = new Sprm();
						while (b_index < c_size) {
							b_index += c_sprm.read(reader, c_pos + b_index);
							switch (c_sprm.opcode) {
							case (short) 0xf00a:
								// After c_sprm.read the reader sits just past that header, so this
								// reads the first int of the 0xf00a body.
								picture.bookmarkIndex = reader.readInt();
								b_index = c_size;
								continue;
							default:
								b_index += c_sprm.operand;
								continue;
							}
						}
					}
					c_index += sprm.operand;
					continue;
				case (short) 0xf007:
					picture.readAt(reader, pos + c_index, kind);
					picture.inline = true;
					// Returning here leaves inline true; a scan that ends without 0xf007 returns a
					// descriptor with inline false.
					return picture;
				default:
					return null;
				}
			}
		} else if (PlacementKind.Anchor == kind) {
			picture = new PictureDescriptor();
			picture.readAt(reader, pos, kind);
		}
		return picture;
	}

	private int readAt(StreamReader reader, int pos, PlacementKind kind) {
		int offset = 0;
		Sprm sprm = new Sprm();
		if (PlacementKind.Inline == kind) {
			reader.seek(SeekOrigin.begin, pos);
			unused2 = reader.readByte();
			unused1 = reader.readByte();
			reader.read(buffer);
			unused3 = reader.readSignedShort();
			unused4 = reader.readInt();
			unused5 = reader.readInt();
			unused6 = reader.readInt();
			unused7 = reader.readByte();
			unused8 = reader.readByte();
			unused9 = reader.readByte();
			unused10 = reader.readByte();
			// The fixed fields read above take 2 + 16 + 2 + 12 + 4 = 36 bytes, and unused8 counts
			// further two-byte units skipped after them.
			offset = 0x24 + unused8 * 2;
		}
		offset += sprm.read(reader, pos + offset);
		// The opcode is a signed short, so 0xf01a is -4070 and adding 0xfe8 (4072) gives 2;
		// 0xf01a..0xf01f map to 2..7.
		type = (short)(sprm.opcode + 0xfe8);
		switch (type) {
		default:
			break;
		case 2:
		case 3:
		case 4:
			int idx = pos + offset;
			boolean wordSpec = false;
			switch (sprm.opcode + 0xfe8) {
			case 2: // '\002'
				// When the instance field in flags >> 4 differs from the listed value, a 32-byte
				// identifier area is assumed, otherwise 16.
				wordSpec = (sprm.flags >> 4 ^ 0x3d4) != 0;
				break;
			case 3: // '\003'
				wordSpec = (sprm.flags >> 4 ^ 0x216) != 0;
				break;
			case 4: // '\004'
				wordSpec = (sprm.flags >> 4 ^ 0x542) != 0;
				break;
			}
			int char_fc = wordSpec ? 32 : 16;
			reader.seek(SeekOrigin.begin, idx + char_fc);
			reader.seek(SeekOrigin.current, 32);
			compressed = reader.readByte();
			// Data starts 34 bytes past the identifiers: the 32 skipped bytes, the compression
			// byte and one more.
			this.offset = idx + char_fc + 34;
			reader.seek(SeekOrigin.begin, this.offset);
			// Example: char_fc 16 and operand 1050 give size 1000, starting at idx + 50.
			size = sprm.operand - (char_fc + 34);
			int metaSize = char_fc + 34 + size;
			if (type == 4) {
				reader.seek(SeekOrigin.current, 18);
				byte drawAspect[] = new byte[HEADER_TEMPLATE.length];
				reader.read(drawAspect);
				byte pattern[] = HEADER_TEMPLATE;
				boolean headerMatches = drawAspect.length > 0;
				byte drawAspectCopy[] = new byte[drawAspect.length];
				byte patternCopy[] = new byte[pattern.length];
				System.arraycopy(drawAspect, 0, drawAspectCopy, 0,
						drawAspect.length);
				System.arraycopy(pattern, 0, patternCopy, 0, pattern.length);
				for (int i = 0; i < drawAspect.length && i < pattern.length; i++) {
					if (drawAspectCopy[i] != patternCopy[i]) {
						headerMatches = false;
						break;
					}
				}
				// On a match the next two ints give the data's position relative to the current
				// offset and its length, replacing both.
				if (headerMatches) {
					int olePos = reader.readInt();
					int oleLen = reader.readInt();
					this.offset = olePos + this.offset;
					size = oleLen;
				}
			}
			// The return value counts bytes consumed from pos, header plus body, across every
			// branch.
			offset += metaSize;
			break;
		case 5:
		case 6:
		case 7:
			int img_idx = pos + offset;
			int c_char_fc = 16;
			switch (sprm.opcode + 0xfe8) {
			case 5: // '\005'
				if ((sprm.flags >> 4 ^ 0x46a) != 0) {
					c_char_fc = 32;
				}
				break;
			case 6: // '\006'
				if ((sprm.flags >> 4 ^ 0x6e0) != 0) {
					c_char_fc = 32;
				}
				break;
			case 7: // '\007'
				if ((sprm.flags >> 4 ^ 0x7a8) != 0) {
					c_char_fc = 32;
				}
				break;
			}
			// Image data follows the identifier area plus one more byte: c_char_fc 16 with operand
			// 2017 gives size 2000 at img_idx + 17.
			this.offset = img_idx + (c_char_fc + 1);
			size = sprm.operand - (c_char_fc + 1);
			int imgSize = c_char_fc + 1 + size;
			offset += imgSize;
			break;
		}
		return offset;
	}

	public final PictureType getType() {
		PictureType picType = PictureType.eUnknown;
		switch (type) {
		default:
			break;

		case 2: // '\002'
			picType = PictureType.eEmf;
			break;

		case 3: // '\003'
			picType = PictureType.eWmf;
			break;

		case 4: // '\004'
			picType = PictureType.ePict;
			break;

		case 5: // '\005'
			picType = PictureType.eJpg;
			break;

		case 6: // '\006'
			picType = PictureType.ePng;
			break;

		case 7: // '\007'
			picType = PictureType.eDib;
			break;
		}
		return picType;
	}

	public final int getOffset() {
		return offset;
	}

	public final int getSize() {
		return size;
	}

	public final boolean isMetafile() {
		// True only for types 2 to 4 with compression byte zero; PictureData uses this to pick an
		// inflater.
		return (type == 2 || type == 3 || type == 4) && compressed == 0;
	}

	public short type;
	public byte compressed;
	public int offset;
	public int size;
	public boolean inline = false;
	public int bookmarkIndex = -1;
	byte unused1;
	byte unused2;
	short unused3;
	int unused4;
	int unused5;
	int unused6;
	byte unused7;
	byte unused8;
	byte unused9;
	byte unused10;
	byte buffer[] = new byte[16];

	public static final byte HEADER_TEMPLATE[] = { 20, 0, 0, 0, 38, 6, 15, 0, 30, 0,
			-1, -1, -1, -1, 4, 0, 20, 0, 0, 0, 87, 111, 114, 100, 14, 0, 77,
			105, 99, 114, 111, 115, 111, 102, 116, 32, 87, 111, 114, 100, 14, 0,
			0, 0, 38, 6, 15, 0, 18, 0, 87, 111, 114, 100, -1, -1, 8, 0, 0, 0 };
}

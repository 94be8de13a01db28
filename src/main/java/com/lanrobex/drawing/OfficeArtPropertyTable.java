package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An OfficeArt property table (0xF00B; the second and third tables extend it): the instance is
 * the number of properties, each a 6-byte entry (id with the blip and complex bits, value),
 * followed by the data of the complex properties in the order of their entries.
 */
public class OfficeArtPropertyTable extends ShapeChild {

	/** Complex properties: vertices, segments, guides, the word art text. */
	static final int VERTICES = 0x0145;
	static final int SEGMENT_INFO = 0x0146;
	static final int GUIDES = 0x0156;
	static final int TEXT = 0x00C0;

	private final List<OfficeArtProperty> properties = new ArrayList<OfficeArtProperty>();
	private byte[] extraData;

	public OfficeArtPropertyTable() {
		options = 0x0003;
	}

	@Override
	public int fillFields(byte[] data, int offset, RecordFactory factory) {
		int length = readHeader(data, offset);
		int end = Math.min(offset + 8 + length, data.length);
		int count = getInstance();
		int position = offset + 8;
		List<ComplexProperty> complex = new ArrayList<ComplexProperty>();
		for (int i = 0; i < count && position + 6 <= end; i++) {
			int opid = LittleEndianBytes.readUShort(data, position);
			int value = LittleEndianBytes.readInt(data, position + 2);
			position += 6;
			short id = (short) (opid & 0x3FFF);
			boolean isBlip = (opid & 0x4000) != 0;
			if ((opid & 0x8000) != 0) {
				ComplexProperty property = new ComplexProperty(id, isBlip, value);
				complex.add(property);
				properties.add(property);
			} else {
				properties.add(new OfficeArtProperty(id, isBlip, value));
			}
		}
		for (ComplexProperty property : complex) {
			int size = Math.max(0, Math.min(property.getValue(), end - position));
			byte[] bytes = new byte[size];
			System.arraycopy(data, position, bytes, 0, size);
			property.setData(bytes);
			position += size;
		}
		if (position < end) {
			extraData = new byte[end - position];
			System.arraycopy(data, position, extraData, 0, extraData.length);
		}
		return 8 + length;
	}

	@Override
	public int getRecordSize() {
		return 8 + bodyLength();
	}

	private int bodyLength() {
		int length = properties.size() * 6;
		for (OfficeArtProperty property : properties) {
			if (property instanceof ComplexProperty) {
				length += ((ComplexProperty) property).getData().length;
			}
		}
		return length + (extraData == null ? 0 : extraData.length);
	}

	@Override
	public int serialize(byte[] data, int offset) {
		int position = offset + writeHeader(data, offset, bodyLength());
		for (OfficeArtProperty property : properties) {
			int opid = property.id & 0x3FFF;
			if (property.isBlip) {
				opid |= 0x4000;
			}
			if (property instanceof ComplexProperty) {
				opid |= 0x8000;
			}
			LittleEndianBytes.writeShort(data, position, opid);
			LittleEndianBytes.writeInt(data, position + 2, property.getValue());
			position += 6;
		}
		for (OfficeArtProperty property : properties) {
			if (property instanceof ComplexProperty) {
				byte[] bytes = ((ComplexProperty) property).getData();
				System.arraycopy(bytes, 0, data, position, bytes.length);
				position += bytes.length;
			}
		}
		if (extraData != null) {
			System.arraycopy(extraData, 0, data, position, extraData.length);
			position += extraData.length;
		}
		return position - offset;
	}

	public final void addProperty(OfficeArtProperty property) {
		properties.add(property);
	}

	/** The property with that id, or null. */
	public final OfficeArtProperty getProperty(int id) {
		for (OfficeArtProperty property : properties) {
			if (property.id == (short) id) {
				return property;
			}
		}
		return null;
	}

	/** Puts the entries in the order of their ids, as a property table is stored. */
	public final void sortProperties() {
		Collections.sort(properties, new Comparator<OfficeArtProperty>() {
			@Override
			public int compare(OfficeArtProperty a, OfficeArtProperty b) {
				return a.id - b.id;
			}
		});
	}

	/** Sets the header's property count and body length to the entries held. */
	public final void updateLength() {
		options = (short) ((properties.size() << 4) | (options & 0x000F));
		recordLength = bodyLength();
	}

	private byte[] complexData(int id) {
		OfficeArtProperty property = getProperty(id);
		return property instanceof ComplexProperty ? ((ComplexProperty) property).getData() : null;
	}

	/** The IMsoArray of the path's points (pVertices), or null. */
	public final byte[] getVertices() {
		return complexData(VERTICES);
	}

	/** The IMsoArray of the path's segments (pSegmentInfo), or null. */
	public final byte[] getSegmentInfo() {
		return complexData(SEGMENT_INFO);
	}

	/** The IMsoArray of the shape's guide formulas (pGuides), or null. */
	public final byte[] getGuides() {
		return complexData(GUIDES);
	}

	/** The word art text in UTF-16LE (gtextUNICODE), or null. */
	public final byte[] getTextBytes() {
		return complexData(TEXT);
	}
}

package com.lanrobex.drawing;

/**
 * An OfficeArt property whose data follows the property table (the complex bit is set): its
 * value is the data's length. Most such data is an IMsoArray: the element count, the allocated
 * count and the element size (2 bytes each), then the elements.
 */
public final class ComplexProperty extends OfficeArtProperty {

	private byte[] data = new byte[0];

	/** Whether the data holds no element (a fill with only its two colours). */
	public boolean simple = true;

	public ComplexProperty(short id, boolean isBlip, int length) {
		super(id, isBlip, length);
	}

	final void setData(byte[] data) {
		this.data = data;
		simple = getCount() == 0;
	}

	public final byte[] getData() {
		return data;
	}

	/** The number of elements of the array. */
	public final int getCount() {
		return data.length < 6 ? 0 : LittleEndianBytes.readUShort(data, 0);
	}

	/** The bytes of element index, or null. */
	public final byte[] getEntry(int index) {
		return data.length < 6 ? null : ByteUtil.getElement(index, data);
	}
}

package com.lanrobex.drawing;

/**
 * An OfficeArt (Escher) record: the 8-byte header (version and instance, record type, body
 * length) and the body. This base keeps the body of a record type that has no reader of its own
 * as it is; the atom records read their fields from it and the containers their children.
 */
public class ShapeChild {

	/** The version (low 4 bits) and the instance (high 12 bits). */
	protected short options;
	protected short recordId;
	/** The length of the body in bytes. */
	protected int recordLength;
	private byte[] body;
	private EscherContainer parent;

	public ShapeChild() {
	}

	public final void setOptions(short options) {
		this.options = options;
	}

	/** The version and instance field of the header. */
	public final short getRecordOptions() {
		return options;
	}

	/** The record's instance: a shape type, a property count, a blip type ... */
	public final int getInstance() {
		return (options >> 4) & 0x0FFF;
	}

	public final void setRecordId(short recordId) {
		this.recordId = recordId;
	}

	/** The record type, e.g. -4092 (0xF004) for a shape container. */
	public final short getRecordType() {
		return recordId;
	}

	public final void setParent(EscherContainer parent) {
		this.parent = parent;
	}

	public final EscherContainer getParent() {
		return parent;
	}

	/** Reads the header at offset; returns the body length. */
	protected final int readHeader(byte[] data, int offset) {
		options = LittleEndianBytes.readShort(data, offset);
		recordId = LittleEndianBytes.readShort(data, offset + 2);
		recordLength = LittleEndianBytes.readInt(data, offset + 4);
		return recordLength;
	}

	/** Writes the header with the given body length; returns its size. */
	protected final int writeHeader(byte[] data, int offset, int length) {
		LittleEndianBytes.writeShort(data, offset, options);
		LittleEndianBytes.writeShort(data, offset + 2, recordId);
		LittleEndianBytes.writeInt(data, offset + 4, length);
		return 8;
	}

	/**
	 * Reads the record at offset (header and body); returns the bytes it takes. The factory makes
	 * the records of a container's children.
	 */
	public int fillFields(byte[] data, int offset, RecordFactory factory) {
		int length = readHeader(data, offset);
		int available = Math.max(0, Math.min(length, data.length - offset - 8));
		body = new byte[available];
		System.arraycopy(data, offset + 8, body, 0, available);
		return 8 + length;
	}

	/** The bytes of the whole record, header included. */
	public int getRecordSize() {
		return 8 + (body == null ? 0 : body.length);
	}

	/** Writes the whole record at offset; returns the bytes written. */
	public int serialize(byte[] data, int offset) {
		int length = body == null ? 0 : body.length;
		writeHeader(data, offset, length);
		if (length > 0) {
			System.arraycopy(body, 0, data, offset + 8, length);
		}
		return 8 + length;
	}

	/** The body as read, or null for a record made in memory. */
	protected final byte[] getBody() {
		return body;
	}
}

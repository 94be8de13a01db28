/*
 * Reads and writes a fixed record body of six little-endian ints after the 8-byte header. In order
 * they are rule id, start shape, end shape, connector, start site and end site. The getters expose
 * all of them except the rule id.
 */
package com.lanrobex.drawing;

/**
 * A connector rule of the solver container (0xF012): the connector and the shapes and
 * connection sites at its start and end.
 */
public final class ConnectorRuleRecord extends ShapeChild {

	private int ruleId;
	private int startShapeId;
	private int endShapeId;
	private int connectorId;
	private int startSite;
	private int endSite;

	@Override
	public int fillFields(byte[] data, int offset, RecordFactory factory) {
		int length = readHeader(data, offset);
		// All six ints are read whatever the header length says, so the body must hold at least 24
		// bytes.
		ruleId = LittleEndianBytes.readInt(data, offset + 8);
		startShapeId = LittleEndianBytes.readInt(data, offset + 12);
		endShapeId = LittleEndianBytes.readInt(data, offset + 16);
		connectorId = LittleEndianBytes.readInt(data, offset + 20);
		startSite = LittleEndianBytes.readInt(data, offset + 24);
		endSite = LittleEndianBytes.readInt(data, offset + 28);
		// The header's own length is returned, so a caller moves past the whole record even when
		// it is longer than 24 bytes.
		return 8 + length;
	}

	@Override
	public int getRecordSize() {
		// The 8-byte header plus six 4-byte ints is 32.
		return 32;
	}

	@Override
	public int serialize(byte[] data, int offset) {
		// The body length is always written as 24, whatever length was read.
		writeHeader(data, offset, 24);
		LittleEndianBytes.writeInt(data, offset + 8, ruleId);
		LittleEndianBytes.writeInt(data, offset + 12, startShapeId);
		LittleEndianBytes.writeInt(data, offset + 16, endShapeId);
		LittleEndianBytes.writeInt(data, offset + 20, connectorId);
		LittleEndianBytes.writeInt(data, offset + 24, startSite);
		LittleEndianBytes.writeInt(data, offset + 28, endSite);
		return 32;
	}

	public final int getConnectorId() {
		return connectorId;
	}

	public final int getStartShapeId() {
		return startShapeId;
	}

	public final int getStartSite() {
		return startSite;
	}

	public final int getEndShapeId() {
		return endShapeId;
	}

	public final int getEndSite() {
		return endSite;
	}
}

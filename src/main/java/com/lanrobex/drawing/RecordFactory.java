package com.lanrobex.drawing;

/**
 * Makes the record object for the OfficeArt record whose header starts at offset (by its version
 * and type); the caller then reads it with fillFields.
 */
public interface RecordFactory {
	ShapeChild readRecord(byte[] data, int offset);
}

package com.lanrobex.drawing;

/**
 * Base of the binary property-operation readers: the record source they resolve indices against,
 * and the operand sizes of the operations.
 */
public abstract class ParserBase {

	protected final RecordSource table;

	public ParserBase(RecordSource source) {
		this.table = source;
	}

	/**
	 * A toggle operand: 0 is false, anything else true.
	 */
	protected static BoolValue toBoolean(int value) {
		return BoolValue.of(value != 0);
	}

	/**
	 * The operand length of an operation with the given size code (the top three bits of its id):
	 * 0 and 1 one byte, 2, 4 and 5 two bytes, 3 four bytes, 7 three bytes, and 6 a length read
	 * from the stream (a two-byte length less one for the table definition 0xD608, else one byte).
	 */
	protected final int readOperand(StreamReader reader, byte sizeCode, short id) {
		switch (sizeCode) {
		case 0:
		case 1:
			return 1;
		case 2:
		case 4:
		case 5:
			return 2;
		case 3:
			return 4;
		case 7:
			return 3;
		default:
			if ((id & 0xffff) == 0xD608) {
				return reader.readUnsignedShort() - 1;
			}
			return reader.readByte() & 0xff;
		}
	}
}

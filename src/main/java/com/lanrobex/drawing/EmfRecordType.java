package com.lanrobex.drawing;

/**
 * EMF record types that are named in code.
 */
public enum EmfRecordType {
	EMR_COMMENT(70);

	private final int code;

	private EmfRecordType(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}
}

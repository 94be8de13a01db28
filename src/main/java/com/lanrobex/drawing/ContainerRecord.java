package com.lanrobex.drawing;

/**
 * A top-level record of a binary presentation's document stream, stored in the ReadSource under
 * its persist id (ContainerKey("/", type, persistId)).
 */
public final class ContainerRecord {

	private final int recordType;

	private final ContainerContent content;

	public ContainerRecord(int recordType, ContainerContent content) {
		this.recordType = recordType;
		this.content = content;
	}

	public final int getRecordType() {
		return recordType;
	}

	public final ContainerContent getContent() {
		return content;
	}
}

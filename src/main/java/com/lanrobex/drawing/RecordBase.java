package com.lanrobex.drawing;

/**
 * Base of the records that a document reader keeps in its ReadSource: the key it is filed under.
 */
public abstract class RecordBase {

	protected final ContainerKey key;

	protected RecordBase(ContainerKey key) {
		this.key = key;
	}
}

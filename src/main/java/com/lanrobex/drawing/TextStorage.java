package com.lanrobex.drawing;

import java.io.Serializable;

public final class TextStorage implements Serializable{
	// primary store
	protected CharStore primary;

	// optional secondary store, created only on request
	protected CharStore secondary;
	
	/**
	 * Passing true also creates the secondary store. Otherwise it stays null.
	 */
	public TextStorage(boolean mainTree) {
		primary = new StringBufferStore();
		if (mainTree) {
			secondary = new StringBufferStore();
		}
	}
	public CharStore getPrimary() {
		return primary;
	}
}

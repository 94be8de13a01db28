/*
 * Holds one setting's name, value and caption, with an enabled flag that starts false.
 */
package com.ralrafen.android.rightswatch.viewer;

final class Setting {
	public String name, value, caption;
	public boolean enabled;
	
	private Setting() {
		enabled = false;
	}

	Setting(byte b) {
		this();
	}
}

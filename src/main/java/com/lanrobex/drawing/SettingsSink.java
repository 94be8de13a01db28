/*
 * Declares an int-keyed flag set: test, set or clear one flag, or clear all.
 */
package com.lanrobex.drawing;

public interface SettingsSink {
	void clear();

	boolean hasFlag(int feature);
	void setFlag(int feature);
	void clearFlag(int feature);
}

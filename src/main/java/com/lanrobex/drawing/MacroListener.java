package com.lanrobex.drawing;

/**
 * Receives the entryMacro or exitMacro node of a form field.
 */
public interface MacroListener {
	void addChild(Font node);
}

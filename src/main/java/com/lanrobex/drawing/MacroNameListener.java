/*
 * Receives the Font node that MacroNameParser builds for its element.
 */
package com.lanrobex.drawing;

public interface MacroNameListener {
	void accept(Font macroName);
}

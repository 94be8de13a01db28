/*
 * Receives the Border node that LanguageParser builds for a lang element.
 */
package com.lanrobex.drawing;

public interface LanguageListener {
	void accept(Border language);
}

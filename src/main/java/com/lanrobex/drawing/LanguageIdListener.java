/*
 * Receives the Shading node that LanguageIdParser builds for a lid element.
 */
package com.lanrobex.drawing;

public interface LanguageIdListener {
	void accept(Shading languageId);
}

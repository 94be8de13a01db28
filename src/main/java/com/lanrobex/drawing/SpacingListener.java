/*
 * Callback receiving each Spacing once its start tag is parsed.
 */
package com.lanrobex.drawing;

public interface SpacingListener {
	void acceptSpacing(Spacing parsedObject);
}

/*
 * Receives an embed id as a string, one per call.
 */
package com.lanrobex.drawing;

public interface EmbedIdListener
{
	void onEmbedId(String embedId);
}

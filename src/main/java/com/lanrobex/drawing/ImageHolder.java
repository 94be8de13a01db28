/*
 * Mutable embed-id slot shared between parse handlers; null means no id has been set.
 */
package com.lanrobex.drawing;

public final class ImageHolder
{
	protected String embedId;
	
	public final void setEmbedId(String embedId)
	{
		this.embedId = embedId;
	}
	
	public final String getEmbedId()
	{
		return embedId;
	}
}

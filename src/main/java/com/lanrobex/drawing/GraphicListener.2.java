package com.lanrobex.drawing;

public interface GraphicListener
{
	void onEmbedId(String embedId);
}

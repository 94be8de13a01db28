package com.lanrobex.drawing;

public interface GraphicListener2
{
	void onEmbedId(String embedId);
}

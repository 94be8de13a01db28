package com.lanrobex.drawing;

/**
 * Define "names" of color slots in color scheme.
 * 
 */
public enum SchemeColorSlot 
{
	/**
	 * Declaration order fixes ordinal values, so reordering changes ordinal() and compareTo.
	 */
	Accent1,
	Accent2,
	Accent3,
	Accent4,
	Accent5,
	Accent6,
	Text1,
	Text2,
	Background1,
	Background2,
	Light1,
	Light2,
	Dark1,
	Dark2,
	HyperlinkFollowed,
	Hyperlink,
	StyleColor,
	TextColor;
}

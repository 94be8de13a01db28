package com.lanrobex.drawing;

/**
 * DOM node of a:blip: the relationship id of the picture it embeds.
 */
public class Blip extends ElementNode {
	public String embed;
}

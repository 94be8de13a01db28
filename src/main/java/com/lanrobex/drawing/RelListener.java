package com.lanrobex.drawing;

/**
 * Receives each Font2 as soon as its rel start tag is read.
 */
public interface RelListener{ 
	 void onRel(Font2 rel);
}

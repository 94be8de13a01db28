package com.lanrobex.drawing;

/**
 * Receives each OfficeRelNode as soon as its rel start tag is read.
 */
public interface RelListener{ 
	 void onRel(OfficeRelNode rel);
}

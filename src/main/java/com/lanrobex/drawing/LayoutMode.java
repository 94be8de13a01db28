/*
 * Four layout modes, in order: Normal, LayoutPlainText, LayoutFloatable, ReLayoutAll.
 */
package com.lanrobex.drawing;

public enum LayoutMode{
	Normal, 
	LayoutPlainText, 
	LayoutFloatable, 
	ReLayoutAll
}

package com.lanrobex.drawing;

/**
 * Implemented by anything that can supply a fill of any Fill3 kind.
 */
public interface FillSource
{
	Fill3 getFill();
}

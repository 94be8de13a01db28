package com.lanrobex.drawing;

/**
 * Implemented by anything that can supply a fill of any FillProperty kind.
 */
public interface FillSource
{
	FillProperty getFill();
}

package com.lanrobex.drawing;

/**
 * Receives the SdtNode built from one sdt element, after that element has ended.
 */
public abstract interface SdtListener
{
	public abstract void accept(SdtNode result);
}

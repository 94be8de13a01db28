package com.lanrobex.drawing;

/**
 * Receives the Paragraph3 built from one sdt element, after that element has ended.
 */
public abstract interface SdtListener
{
	public abstract void accept(Paragraph3 result);
}

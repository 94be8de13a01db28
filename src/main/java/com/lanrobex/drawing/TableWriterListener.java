/*
 * Receives TableWriter's section ends, paragraph ends and table pops; the last two get the stack
 * size.
 */
package com.lanrobex.drawing;

public interface TableWriterListener
{
	void onSectionEnd();
	void onParagraphEnd(int stackSize);
	void onEntryPopped(int stackSize);
}

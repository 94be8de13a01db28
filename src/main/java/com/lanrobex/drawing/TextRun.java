/*
 * Piece of text paired with its paragraph style; both fields are public and mutable.
 */
package com.lanrobex.drawing;

public final class TextRun
{

	public TextRun()
	{
	}

	public TextRun(String s, ParagraphPropertySet paragraphpropertyset)
	{
		text = s;
		style = paragraphpropertyset;
	}

	public String text;
	public ParagraphPropertySet style;
}

package com.lanrobex.drawing;

/**
 * Document formats with their numeric codes.
 */
public enum DocumentType
{
	WORD(1),
	EXCEL(2),
	PPT(3),
	PDF(4),
	CHM(5);
	
	private final int code;
	
	private DocumentType(int code)
	{
		this.code = code;
	}
	
}

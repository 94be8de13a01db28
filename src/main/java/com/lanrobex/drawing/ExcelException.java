package com.lanrobex.drawing;

/**
 * A workbook call made in the wrong state, such as switching sheets before a workbook is loaded.
 */
public class ExcelException extends RuntimeException {
	public ExcelException(String message) {
		super(message);
	}
}

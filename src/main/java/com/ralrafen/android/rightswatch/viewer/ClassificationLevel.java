package com.ralrafen.android.rightswatch.viewer;

/**
 * Document types of the viewer (1-based, used as switch labels). EXCEL and WORKBOOK, POWERPOINT
 * and PRESENTATION are the same type under two names.
 */
public final class ClassificationLevel {
	public static final int WORD = 1;
	public static final int EXCEL = 2;
	public static final int WORKBOOK = EXCEL;
	public static final int POWERPOINT = 3;
	public static final int PRESENTATION = POWERPOINT;

	private ClassificationLevel() {
	}
}

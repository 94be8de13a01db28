package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * One column of a section (col): its width and the space after it, in twips (-1 when not given).
 */
public class ColumnSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	public final int width;
	public final int space;

	public ColumnSpec(int width, int space) {
		this.width = width;
		this.space = space;
	}
}

package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a section (cols with col children), as ColumnSpecs.
 */
public class PageBordersValue extends Property {

	private static final long serialVersionUID = 1L;

	private final ArrayList columns;

	public PageBordersValue(ArrayList columns) {
		this.columns = columns;
	}

	public final List getColumns() {
		return columns;
	}

	@Override
	public Property copy() {
		return new PageBordersValue(new ArrayList(columns));
	}
}

/*
 * Receives the column settings that ColumnsHandler reads from a cols element, one call per
 * attribute or list.
 */
package com.lanrobex.drawing;

public interface ColumnsCallback {
	public abstract void setColumnList(PageBordersValue columns);

	public abstract void setSeparator(boolean separator);

	public abstract void setColumnCount(int num);

	public abstract void setEqualWidth(boolean width);

	public abstract void setColumnSpace(int size);
}

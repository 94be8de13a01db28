/*
 * Notified by InsEndHandler when it meets an ins element.
 */
package com.lanrobex.drawing;

public interface InsEndListener
{
	public void onInsEnd();
}

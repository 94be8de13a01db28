/*
 * Holds a view, a suspended flag, and lastSelection starting at Integer.MIN_VALUE.
 */
package com.lanrobex.drawing;

final class SelectionState{

	private final WordEditView view;
	int lastSelection;
	private boolean suspended;

	public SelectionState(WordEditView wordeditview)
	{
		super();
		lastSelection = 0x80000000;
		suspended = false;
		view = wordeditview;
	}

}

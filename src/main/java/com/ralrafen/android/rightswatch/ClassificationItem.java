package com.ralrafen.android.rightswatch;

/*
 * This class is used by ClassificationDialogFragment to manage Classification Items
 */

public final class ClassificationItem {

	/**
	 * Wheel entry: the label shown and the id matched against the selected ids.
	 */
	final ClassificationDialogFragment owner;
	
	String label;
	int id;
	
	public ClassificationItem(ClassificationDialogFragment owner, String label, int id) {
		this.owner = owner;
		this.label = label;
		this.id = id;
	}
}

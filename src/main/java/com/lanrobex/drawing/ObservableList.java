/*
 * Block list that reports every non-null value returned by getValue to an AccessListener. get goes
 * through the overridden getValue, so it reports too. Serialization writes the listener after the
 * list data and reads it back in the same order.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

public final class ObservableList extends BlockedList {
	private AccessListener accessListener;

	public ObservableList() {
	}

	public ObservableList(AccessListener accessListener) {
		this.accessListener = accessListener;
	}

	@Override
	public final Serializable getValue(int position) {
		Serializable value = super.getValue(position);
		if (value != null) {
			this.accessListener.onAccess(value);
		}

		return value;
	}

	@Override
	public final void readExternal(ObjectInput input) throws IOException,
	ClassNotFoundException {
		super.readExternal(input);
		this.accessListener = ((AccessListener) input.readObject());
	}

	@Override
	public final void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);
		output.writeObject(this.accessListener);
	}
}

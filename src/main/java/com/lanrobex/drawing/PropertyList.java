/*
 * Property value wrapping a list of PropertyTag items. matches is true only for another
 * PropertyList of the same size whose items are equal in the same order, and copyItems returns a
 * new ArrayList holding the same items.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PropertyList implements PropertyValue {

	protected List items;
	
	public PropertyList(List items) {
		this.items = Preconditions.checkNotNull(items);
	}

	@Override
	public final boolean matches(PropertyValue that) {
		if (!(that instanceof PropertyList)) {
			return false;
		}

		final PropertyList thatList = (PropertyList) that;

		if (items.size() != thatList.items.size()) {
			return false;
		}

		// Sizes are already equal here, so it1 runs out together with it0.
		for (Iterator it0 = items.iterator(), it1 = thatList.items.iterator(); it0.hasNext();) {
			if (!((PropertyTag) it0.next()).equals((PropertyTag) it1.next())) {
				return false;
			}
		}
		return true;
	}

	public final List copyItems() {
		List ret = new ArrayList<PropertyTag>();
		for (PropertyTag item : (List<PropertyTag>) items) {
			ret.add(item);
		}
		return ret;
	}
}

/*
 * Sends each cell-margin width to the owning handler's property bag, picking the key from the side
 * name: top 1003, bottom 1004, left 1005, right 1006.
 */
package com.lanrobex.drawing;

final class CellMarginsListener extends ListenerHandlerBase implements WidthListener {

	public CellMarginsListener(TableExPropsHandler inOwner) {
		super(inOwner);
	}
	
	@Override
	public final void setWidth(Distance inDistance, String inType) {
		if (inType.compareTo("top") == 0) {
			((TableExPropsHandler)owner.get()).props.setProperty(1003, inDistance);
		} else if (inType.compareTo("bottom") == 0) {
			((TableExPropsHandler)owner.get()).props.setProperty(1004, inDistance);
		} else if (inType.compareTo("left") == 0) {
			((TableExPropsHandler)owner.get()).props.setProperty(1005, inDistance);
		} else if (inType.compareTo("right") == 0) {
			((TableExPropsHandler)owner.get()).props.setProperty(1006, inDistance);
		} else {
			// Any other side string fails with AssertionError, even when assertions are disabled,
			// because the error is thrown explicitly.
			throw new AssertionError();
		}
	}

}

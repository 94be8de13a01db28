/*
 * Stores the tblInd width under key 1002 in the owning handler's property bag, ignoring the type.
 */
package com.lanrobex.drawing;

final class TableIndentListener extends ListenerHandlerBase implements WidthListener {
	
	public TableIndentListener(TableExPropsHandler inOwner) {
		super(inOwner);
	}
	
	@Override
	public final void setWidth(Distance distance,String type) {
		((TableExPropsHandler) owner.get()).props.setProperty(1002, distance);
	}
}

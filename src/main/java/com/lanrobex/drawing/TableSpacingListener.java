/*
 * Stores the tblCellSpacing width under key 1001 in the owning handler's property bag, ignoring
 * the type.
 */
package com.lanrobex.drawing;

final class TableSpacingListener extends ListenerHandlerBase implements WidthListener {
	
	public TableSpacingListener(TableExPropsHandler inOwner) {
		super(inOwner);
	}
	
	@Override
	public final void setWidth(Distance distance,String type) {
		((TableExPropsHandler)owner.get()).props.setProperty(1001, distance);
	}
}

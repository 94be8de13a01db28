package com.lanrobex.drawing;

/**
 * Stores tblInd as key 1002 on the owner's current properties.
 */
final class TableIndentListener extends OwnerRefHandler implements WidthListener {
	
	public TableIndentListener(TableExPropsHandler inOwner) {
		super(inOwner);
	}
	
	@Override
	public final void setWidth(Distance distance,String type) {
		((TableExPropsHandler) ownerRef.get()).props.put(1002, distance);
	}
}

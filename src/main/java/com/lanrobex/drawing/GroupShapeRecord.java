package com.lanrobex.drawing;

/**
 * The group record (FSPGR, 0xF009): the rectangle of the group's own coordinate space. The body is
 * kept as read.
 */
public final class GroupShapeRecord extends ShapeChild {

	public GroupShapeRecord() {
		options = 0x0001;
		recordId = -4087;
	}
}

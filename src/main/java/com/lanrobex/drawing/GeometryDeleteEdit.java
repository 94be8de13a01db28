/*
 * Moves a visible shape's anchor character from one position to another, using MoveEdit's
 * insert-then-remove order.
 */
package com.lanrobex.drawing;

import java.util.Iterator;

public final class GeometryDeleteEdit extends MovableEdit {

	public GeometryDeleteEdit(TextStyle shape, int from, int to) {
		super(shape, from, to);
	}

	@Override
	public final boolean canApply(DocumentRange doc, LayoutNode sel) {
		return super.canApply(doc, sel) && shape.isVisible();
	}

	@Override
	protected final void applyAt(int mTo, DocumentRange doc) {
		DocumentStory model = doc.getLayoutModel();
		// Inserts one character at the target and tags only that character with the shape's
		// paragraph index under key 139.
		model.insertText(mTo, "\ue008");
		int index = shape.getParagraphIndex();
		KeyedPropertyBag rp = new KeyedPropertyBag();
		rp.setProperty(139, IntProperty.valueOf(index));
		model.setCharProperties(mTo, 1, rp);
	}

	@Override
	protected final void removeAt(int mFrom, DocumentRange doc) {
		super.removeAt(mFrom, doc);
		// After the character is deleted, only the first floating object anchored at that offset
		// is dropped from doc.items.
		for (Iterator iterator1 = doc.items.iterator(); iterator1.hasNext();) {
			if (((FloatingObject) iterator1.next()).getAnchorOffset() == mFrom) {
				iterator1.remove();
				break;
			}
		}

		DebugLog.logCall(this, "deleteGeometry", "mWhere[%d]", mFrom);
	}

}

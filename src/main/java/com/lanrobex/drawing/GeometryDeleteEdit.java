package com.lanrobex.drawing;

import java.util.Iterator;

public final class GeometryDeleteEdit extends MovableEdit {

	public GeometryDeleteEdit(DrawingShape shape, int from, int to) {
		super(shape, from, to);
	}

	@Override
	public final boolean canApply(DocumentSession doc, Selection sel) {
		// The shape must also be visible.
		return super.canApply(doc, sel) && shape.isVisible();
	}

	@Override
	protected final void applyAt(int mTo, DocumentSession doc) {
		LayoutModel model = doc.getLayoutModel();
		// One character is inserted, and the shape's paragraph index goes on it as property 139.
		model.insertText(mTo, "\ue008");
		int index = shape.getParagraphIndex();
		RunProperties rp = new RunProperties();
		rp.set(139, PropertyValue.ofInt(index));
		model.writeObject2(mTo, 1, rp);
	}

	@Override
	protected final void removeAt(int mFrom, DocumentSession doc) {
		super.removeAt(mFrom, doc);
		// Only the first anchored item whose offset equals mFrom is dropped.
		for (Iterator iterator1 = doc.items.iterator(); iterator1.hasNext();) {
			if (((AnchoredObject) iterator1.next()).getAnchorOffset() == mFrom) {
				iterator1.remove();
				break;
			}
		}

		DebugLog.logCall(this, "deleteGeometry", "mWhere[%d]", mFrom);
	}

}

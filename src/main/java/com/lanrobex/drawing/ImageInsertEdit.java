/*
 * Moves a locked shape's image character to a new position, rebuilding its image properties at the
 * target.
 */
package com.lanrobex.drawing;

public final class ImageInsertEdit extends MovableEdit {

	public ImageInsertEdit(TextStyle shape, int from, int to) {
		super(shape, from, to);
	}

	@Override
	public final boolean canApply(DocumentRange doc, LayoutNode sel) {
		boolean ok = super.canApply(doc, sel) && shape.isLocked();
		return ok;
	}

	@Override
	protected final void applyAt(int mTo, DocumentRange doc) {
		DebugLog.logCall(this, "insertImage", "mToWhere[%d]", mTo);

		DocumentStory model = doc.getLayoutModel();
		model.insertText(mTo, "\ue005");
		// Property 121 takes the shape's level and property 122 a size built from its start and
		// end offsets, each converted to document units.
		int level = shape.getLevel();
		int xOffset = shape.getStartOffset();
		int yOffset = shape.getEndOffset();
		KeyedPropertyBag rp = new KeyedPropertyBag();
		rp.setProperty(121, IntProperty.valueOf(level));
		int w = Units.toDocUnits(xOffset);
		int h = Units.toDocUnits(yOffset);
		SizeValue size = new SizeValue(w, h);
		rp.setProperty(122, size);
		model.setCharProperties(mTo, 1, rp);
	}

	@Override
	protected final void removeAt(int atWhere, DocumentRange doc) {
		// Deletes the one character through MoveEdit, then logs the position.
		super.removeAt(atWhere, doc);
		DebugLog.logCall(this, "deleteImage", "mWhere[%d]", atWhere);
	}

}

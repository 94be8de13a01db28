package com.lanrobex.drawing;

public final class ImageInsertEdit extends MovableEdit {

	public ImageInsertEdit(DrawingShape shape, int from, int to) {
		super(shape, from, to);
	}

	@Override
	public final boolean canApply(DocumentSession doc, Selection sel) {
		// The shape must also be locked.
		boolean ok = super.canApply(doc, sel) && shape.isLocked();
		return ok;
	}

	@Override
	protected final void applyAt(int mTo, DocumentSession doc) {
		DebugLog.logCall(this, "insertImage", "mToWhere[%d]", mTo);

		LayoutModel model = doc.getLayoutModel();
		model.insertText(mTo, "\ue005");
		// The level and the converted start and end offsets go on the single inserted character.
		int level = shape.getLevel();
		int xOffset = shape.getStartOffset();
		int yOffset = shape.getEndOffset();
		ImageProperties rp = new ImageProperties();
		rp.set(121, PropertyValue.ofInt(level));
		int w = Units.toDocUnits(xOffset);
		int h = Units.toDocUnits(yOffset);
		SizeValue size = new SizeValue(w, h);
		rp.set(122, size);
		model.writeObject2(mTo, 1, rp);
	}

	@Override
	protected final void removeAt(int atWhere, DocumentSession doc) {
		// Only the character is deleted; doc.items is left unchanged.
		super.removeAt(atWhere, doc);
		DebugLog.logCall(this, "deleteImage", "mWhere[%d]", atWhere);
	}

}

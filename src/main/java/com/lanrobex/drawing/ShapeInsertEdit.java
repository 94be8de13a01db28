/*
 * Sets a locked shape's range to given x and y values and rewrites the anchor character's
 * properties, as one recorded edit.
 */
package com.lanrobex.drawing;

public final class ShapeInsertEdit extends ChangeOp {
	private UndoCommand savedState;
	private int posX;
	private int posY;
	private TextStyle shape;
	private int shapeId;

	public ShapeInsertEdit(TextStyle shape, int posX, int posY) {
		this.posX = posX;
		this.posY = posY;
		this.shape = shape;
		this.shapeId = shape.getStart();
	}

	@Override
	public final boolean canApply(DocumentRange doc, LayoutNode sel) {
		// The shape must lie in the document, be locked and already report a range.
		boolean ok = doc.contains(shapeId) && shape != null && shape.isLocked() && shape.hasRange();
		return ok;
	}

	@Override
	public final void apply(DocumentRange doc) {
		DocumentModel fw = doc.document;
		DocumentStory t = doc.getLayoutModel();

		fw.beginEdit();
		shape.setRange(posX, posY);
		// Property 121 gets the shape's level after setRange, and 122 a size of posX and posY
		// converted to document units.
		int rotation = shape.getLevel();

		KeyedPropertyBag adjustmentValues = new KeyedPropertyBag();
		adjustmentValues.setProperty(121, IntProperty.valueOf(rotation));
		int xOffset = Units.toDocUnits(posX);
		int yOffset = Units.toDocUnits(posY);
		SizeValue offset = new SizeValue(xOffset, yOffset);
		adjustmentValues.setProperty(122, offset);

		t.setCharProperties(shapeId, 1, adjustmentValues);
		this.savedState = fw.endEdit();
		// Reported as the one anchor character replaced in place.
		this.change = new ChangeRecord(shapeId, 1, 1);
	}

	@Override
	protected final String serialize() {
		return String.format("%d %d", 1, shapeId);
	}

	@Override
	public final boolean isCoalescable() {
		return false;
	}
}

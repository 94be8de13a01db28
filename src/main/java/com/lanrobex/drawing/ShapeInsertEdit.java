package com.lanrobex.drawing;

/**
 * Inserts a shape at (posX, posY) as one edit that can be undone. The shape's start position, read
 * once at construction, is the document position for every later step.
 */
public final class ShapeInsertEdit extends Edit {
	private UndoCommand savedState;
	private int posX;
	private int posY;
	private DrawingShape shape;
	private int shapeId;

	public ShapeInsertEdit(DrawingShape shape, int posX, int posY) {
		this.posX = posX;
		this.posY = posY;
		this.shape = shape;
		this.shapeId = shape.getStart();
	}

	@Override
	public final boolean canApply(DocumentSession doc, Selection sel) {
		boolean ok = doc.isValidPosition(shapeId) && shape != null && shape.isLocked() && shape.hasRange();
		return ok;
	}

	@Override
	public final void apply(DocumentSession doc) {
		TextDocument fw = doc.document;
		LayoutModel t = doc.getLayoutModel();

		// Everything between beginEdit and endEdit is recorded, and the UndoCommand that endEdit
		// returns is kept in savedState.
		fw.beginEdit();
		shape.setRange(posX, posY);
		int rotation = shape.getLevel();

		ImageProperties adjustmentValues = new ImageProperties();
		adjustmentValues.set(121, PropertyValue.ofInt(rotation));
		int xOffset = Units.toDocUnits(posX);
		int yOffset = Units.toDocUnits(posY);
		SizeValue offset = new SizeValue(xOffset, yOffset);
		adjustmentValues.set(122, offset);

		t.writeObject2(shapeId, 1, adjustmentValues);
		this.savedState = fw.endEdit();
		// One character at shapeId is reported as replaced by one character.
		this.changeRecord = new Edit.ChangeRecord(shapeId, 1, 1);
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

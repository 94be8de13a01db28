package com.lanrobex.drawing;

public final class LineSpacingEdit extends Edit {

	private UndoCommand savedState;
	private float newSpacing;
	private float oldSpacing;
	private float spacing;

	private DrawingShape shape;
	private int shapeId;

	public LineSpacingEdit(DrawingShape shape, float spacing) {
		this.shape = shape;
		this.shapeId = shape.getStart();
		this.spacing = spacing;
	}

	@Override
	public final boolean canApply(DocumentSession doc, Selection sel) {
		boolean ok = doc.isValidPosition(shapeId) && shape != null && shape.isVisible();
		return ok;
	}

	@Override
	public final void apply(DocumentSession doc) {

		TextDocument fw = doc.document;

		fw.beginEdit();
		int index = shape.getParagraphIndex();
		FloatingObject floating = doc.document.getFloating(index);
		// The change is relative: new = old + spacing. For example, 1.5 + 0.5 = 2.0, which is
		// stored as 120000.
		this.oldSpacing = floating.getRotation();
		this.newSpacing = this.oldSpacing + this.spacing;
		applySpacing(floating);

		LayoutModel t = doc.getLayoutModel();
		RunProperties rp = new RunProperties();

		// As in FlipEdit, the paragraph index is rewritten on the one character at shapeId.
		rp.set(139, PropertyValue.ofInt(index));
		t.writeObject2(shapeId, 1, rp);

		savedState = fw.endEdit();
		changeRecord = new Edit.ChangeRecord(shapeId, 1, 1);
	}

	/**
	 * The value is scaled by 60000 and rounded to the nearest integer.
	 */
	private void applySpacing(FloatingObject floating) {
		// the value is stored in 1/60000 units
		floating.addCallback(AngleValue.of((int) Math.round((double) (newSpacing * 60000.0F))));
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

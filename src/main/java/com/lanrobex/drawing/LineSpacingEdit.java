/*
 * Adds a spacing amount to a floating shape's stored value and writes the sum back inside one
 * recorded edit, then tags the anchor character with the paragraph index.
 */
package com.lanrobex.drawing;

public final class LineSpacingEdit extends ChangeOp {

	private UndoCommand savedState;
	private float newSpacing;
	private float oldSpacing;
	private float spacing;

	private TextStyle shape;
	private int shapeId;

	public LineSpacingEdit(TextStyle shape, float spacing) {
		this.shape = shape;
		this.shapeId = shape.getStart();
		this.spacing = spacing;
	}

	@Override
	public final boolean canApply(DocumentRange doc, LayoutNode sel) {
		boolean ok = doc.contains(shapeId) && shape != null && shape.isVisible();
		return ok;
	}

	@Override
	public final void apply(DocumentRange doc) {

		DocumentModel fw = doc.document;

		fw.beginEdit();
		int index = shape.getParagraphIndex();
		Floatable floating = doc.document.getFloatable(index);
		// The previous value is read from getRotation, so the new value is relative: 1.0 plus a
		// spacing of 0.5 gives 1.5.
		this.oldSpacing = floating.getRotation();
		this.newSpacing = this.oldSpacing + this.spacing;
		applySpacing(floating);

		DocumentStory t = doc.getLayoutModel();
		KeyedPropertyBag rp = new KeyedPropertyBag();

		rp.setProperty(139, IntProperty.valueOf(index));
		t.setCharProperties(shapeId, 1, rp);

		savedState = fw.endEdit();
		change = new ChangeRecord(shapeId, 1, 1);
	}

	/**
	 * Writes newSpacing scaled by 60000 and rounded, for example 1.5 becomes 90000; the rounded
	 * long is cast to int.
	 */
	private void applySpacing(Floatable floating) {
		// the value is stored in 1/60000 units
		floating.addCallback(Angle.of((int) Math.round((double) (newSpacing * 60000.0F))));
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

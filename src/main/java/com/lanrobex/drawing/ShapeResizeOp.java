/*
 * Resizes a floating shape whose anchor character sits at shapeId. Within one edit, apply saves
 * the old width and height in EMU into oldLeft and oldRight. It then writes the new size to the
 * shape's anchor, sets property 139 to the paragraph index on that one character, and records a
 * one-character change.
 */
package com.lanrobex.drawing;

@SuppressWarnings("all")
public final class ShapeResizeOp extends ChangeOp {

	private UndoCommand savedState;
	private long leftOffset;
	private long rightOffset;
	private long oldLeft;
	private long oldRight;
	private TextStyle shape;
	private int shapeId;

	public ShapeResizeOp(TextStyle shape, long lOffset, long rOffset) {
		this.leftOffset = lOffset;
		this.rightOffset = rOffset;
		this.shape = shape;
		// The anchor position is taken once here; canApply and apply use this copy.
		shapeId = shape.getStart();
	}

	@Override
	public final boolean canApply(DocumentRange document, LayoutNode layout) {
		return document.contains(shapeId) && shape != null
				&& shape.isVisible();
	}

	@Override
	public final void apply(DocumentRange document) {
		DocumentModel doc = document.document;

		doc.beginEdit();

		int pindex = shape.getParagraphIndex();

		// oldLeft and oldRight are read before adjustBounds overwrites the size.
		Floatable style = doc.getFloatable(pindex);
		oldLeft = style.getWidthEmu();
		oldRight = style.getHeightEmu();
		adjustBounds(style);

		DocumentStory story = document.getLayoutModel();
		KeyedPropertyBag props = new KeyedPropertyBag();

		props.setProperty(139, IntProperty.valueOf(pindex));

		story.setCharProperties(shapeId, 1, props);

		savedState = doc.endEdit();
		// One character at shapeId is replaced by one, so the text length is unchanged.
		change = new ChangeRecord(shapeId, 1, 1);
	}

	/**
	 * leftOffset and rightOffset are the new width and height in pixels (the resize frame's
	 * bounds). Each new distance keeps the unit of the old width or height.
	 */
	private void adjustBounds(Floatable style) {
		Distance oldLeftInfo = style.getShapeInfo().getWidth();
		Distance oldRightInfo = style.getShapeInfo().getHeight();
		Distance newLeftInfo = Distance.of(oldLeftInfo.getUnit(),
				Units.of(oldLeftInfo.getUnit(), leftOffset));
		Distance newRightInfo = Distance.of(oldRightInfo.getUnit(),
				Units.of(oldRightInfo.getUnit(), rightOffset));
		style.anchor.setWidth(newLeftInfo);
		style.anchor.setHeight(newRightInfo);

	}

	@Override
	protected final String serialize() {
		// shapeId 42 gives "1 42".
		String s = String.format("%d %d", 1, shapeId);
		return s;
	}

	@Override
	public final boolean isCoalescable() {
		return false;
	}
}

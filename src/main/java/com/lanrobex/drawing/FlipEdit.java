/*
 * Flips a floating shape horizontally or vertically as one recorded edit. apply opens an edit,
 * loads the floating object by the shape's paragraph index, updates its flip flags and position
 * through flipShape, tags the anchor character with property 139 set to that index, and closes the
 * edit into savedState; canApply should pass first.
 */
package com.lanrobex.drawing;

public final class FlipEdit extends ChangeOp {
	private UndoCommand savedState;
	// 翻转图片
	private boolean flipHorizontal = false;
	private boolean flipVertical = false;
	// 图片翻转对应的x, y位置
	private long leftOffset;
	private long topOffset;

	private TextStyle shape;
	private int shapeId;
	private FlipState flipState;

	public FlipEdit(TextStyle shape, FlipState flipState, long leftOffset, long topOffset) {
		this.leftOffset = leftOffset;
		this.topOffset = topOffset;
		this.shape = shape;
		this.shapeId = shape.getStart();
		this.flipState = flipState;
	}

	@Override
	public final boolean canApply(DocumentRange doc, LayoutNode sel) {
		boolean ok = doc.contains(shapeId) && shape != null && shape.isVisible();
		return ok;
	}

	private long left;
	private long top;

	@Override
	public final void apply(DocumentRange doc) {

		DocumentModel fw = doc.document;

		fw.beginEdit();
		int index = shape.getParagraphIndex();
		Floatable floating = doc.document.getFloatable(index);

		this.left = floating.getWidthEmu();
		this.top = floating.getHeightEmu();

		// At most one of the two flags is true, since both compare the same flip type; neither is
		// true for any other type.
		flipHorizontal = (flipState.mFlipType == FlipType.HORIZONTAL_FLIP);
		flipVertical = (flipState.mFlipType == FlipType.VERTICAL_FLIP);

		// 翻转形状
		flipShape(floating);

		DocumentStory t = doc.getLayoutModel();
		KeyedPropertyBag rp = new KeyedPropertyBag();

		// Only the one anchor character at shapeId is tagged, matching the one-character change
		// record below.
		rp.setProperty(139, IntProperty.valueOf(index));
		t.setCharProperties(shapeId, 1, rp);

		savedState = fw.endEdit();
		change = new ChangeRecord(shapeId, 1, 1);
	}

	private void flipShape(Floatable floating) {
		Distance x = floating.getShapeInfo().getOffsetX();
		Distance y = floating.getShapeInfo().getOffsetY();
		// Requesting a flip the shape already has clears it, so flipping twice restores it;
		// otherwise the flag takes the requested value, so a horizontal request also sets the
		// vertical flag to false.
		if (floating.isFlipH() && flipHorizontal) {
			// 重复翻转, 相当于没做改变
			floating.setFlipH(BoolValue.of(false));
		} else {
			floating.setFlipH(BoolValue.of(flipHorizontal));
		}
		if (floating.isFlipV() && flipVertical) {
			// 重复翻转, 相当于没做改变
			floating.setFlipV(BoolValue.of(false));
		} else {
			floating.setFlipV(BoolValue.of(flipVertical));
		}

		// 翻转图片继续修复位置
		if (flipHorizontal) {
			// 向右翻转做的移动
			x = Distance.of(x.getUnit(), Units.addOffset(x, leftOffset));
			floating.addListener(x);
		} else if (flipVertical) {
			// A vertical flip shifts y by topOffset; when neither flag is set the position is left
			// as it was.
			y = Distance.of(y.getUnit(), Units.addOffset(y, topOffset));
			floating.removeListener(y);
		}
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

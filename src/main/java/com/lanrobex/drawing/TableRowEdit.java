/*
 * Toggles list numbering on the paragraphs of a range: numbered paragraphs are cleared, others get
 * a newly created list. canApply snaps the range to paragraph bounds, and apply then builds the
 * list and writes each paragraph.
 */
package com.lanrobex.drawing;

public class TableRowEdit extends ChangeOp {
	private int start;
	private int end;
	private boolean insertBefore;
	private UndoCommand savedState;

	TableRowEdit() {
	}

	@Override
	public final boolean canApply(DocumentRange doc, LayoutNode sel) {
		boolean ok = (this.start <= this.end && sel.containsRange(this.start, this.end));
		if (!ok) {
			return false;
		}
		// Ranges crossing a line with an image are rejected with priority set to 14.
		if (RangeChecks.crossesLineWithImage(start, end, sel)) {
			// 段落中插入了图片，先不支持插入行
			priority = 14;
			return false;
		}

		this.end = Math.max(this.start + 1, this.end);
		SimpleTextRange rangeInput = new SimpleTextRange(this.start, this.end);
		sel.applyRange(rangeInput);

		TextLayout firstParagraph = sel.findLeaf(this.start);
		TextLayout lastParagraph = sel.findLeaf(this.end - 1);
		ok = firstParagraph != null && lastParagraph != null;
		if (ok) {
			this.start = firstParagraph.getStart();
			this.end = lastParagraph.getEnd();
		}
		return ok;
	}

	@Override
	public final void apply(DocumentRange doc) {
		DocumentStory model = doc.getLayoutModel();
		DocumentModel fw = doc.document;
		// Setup, list type and list creation run before beginEdit, so they lie outside the
		// recorded edit.
		new NumberingSetup().apply(fw, model, this.start);

		// insertBefore false picks list type data 1, true picks 0.
		StyleDef typeData = ListTypeData.of((!insertBefore) ? 1 : 0);
		int uiType = fw.addListType(typeData);
		StyleDef row = new StyleDef();
		row.setProperty(800, IntProperty.valueOf(uiType));
		int ui = fw.addList(row);
		KeyedPropertyBag rp = new KeyedPropertyBag();
		// Every unnumbered paragraph shares the new list id under key 209, with defaults for 200
		// and 202.
		rp.setProperty(209, IntProperty.valueOf(ui));
		rp.setProperty(200, SpanProps.DEFAULT);
		rp.setProperty(202, SpanProps.DEFAULT);
		fw.beginEdit();
		for (int pos = this.start, next; pos < this.end; pos = next) {
			ParagraphRange paragraph = doc.getParagraph(pos);
			next = paragraph.getEnd();
			int nchars = next - pos;
			if (paragraph.hasNumbering()) {
				model.clearRange(pos, nchars);
			} else {
				model.setCharProperties(pos, nchars, rp);
			}
		}

		this.savedState = fw.endEdit();
		int nchars = this.end - this.start;
		change = new ChangeRecord(this.start, nchars, nchars);
	}

	@Override
	public final boolean isCoalescable() {
		return false;
	}

	@Override
	protected final String serialize() {
		return String.format("%d %d %d %b", 1, this.start, this.end, this.insertBefore);
	}

}

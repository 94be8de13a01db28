/*
 * Inserts multi-line text at a position as one edit, adding each newline separately and refreshing
 * paragraph properties there, then optionally styling the whole block.
 */
package com.lanrobex.drawing;

public class TextBlockEdit extends ChangeOp {
	private boolean applied = false;
	private int position;
	private String text;
	private CharacterProperties style;

	TextBlockEdit() {
		// nothing
	}

	public TextBlockEdit(int position, String text, CharacterProperties style) {
		this.position = position;
		this.text = text;
		this.style = style;
	}

	@Override
	public final boolean canApply(DocumentRange doc, LayoutNode sel) {
		boolean ok = doc.contains(this.position);
		if (ok) {
			this.text = EditStrings.normalize(this.text);
			// Normalization happens here, so apply sees the final text; empty text is rejected.
			ok = (this.text.length() > 0);
		}
		return ok;
	}

	@Override
	public final void apply(DocumentRange doc) {

		int start = position;
		DocumentStory model = doc.getLayoutModel();
		char[] characters = this.text.toCharArray();

		// write it in chunks
		doc.document.beginEdit();
		int start2 = 0;
		int end2 = 0;
		int j = characters.length;
		// Trace for "ab\ncd" at 10: "ab" goes to 10, the newline to 12, and "cd", flushed at the
		// last character, to 13. Offsets stay right because earlier chunks are already inserted.
		for (int k = 0; k < j; k++) {
			char c = characters[k];
			if (c == '\n') {
				if (start2 < end2) {
					model.insertText(start + start2, new String(characters, start2, end2 - start2));
				}
				model.insertText(start + k, "\n");

				WordPropertySet rp = model.getRunAt(start + k, PropertySetKind.paragraphProperties).build();
				model.setProperties(start + k, rp);

				end2 = k + 1;
				start2 = end2;
			} else {
				end2++;
			}
			// Before the last character, or when nothing is pending (text ending in a newline), no
			// flush happens.
			if (k != j - 1 || start2 >= end2) {
				continue;
			}
			model.insertText(start + start2, new String(characters, start2, end2 - start2));
		}
		if (this.style != null) {
			KeyedPropertyBag rp = style.toRunProperties();
			model.setCharProperties(position, text.length(), rp);
		}
		doc.document.endEdit();
		change = new ChangeRecord(this.position, 0, text.length());
		applied = true;
	}

	@Override
	public final boolean isCoalescable() {
		return true;
	}

	@Override
	protected final String serialize() {
		return String.format("%d %d %s", 1, this.position, EditStrings.toBase64(this.text));
	}
}

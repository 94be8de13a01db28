/*
 * Inserts an image from a file as a single character at a position, within one recorded edit.
 */
package com.lanrobex.drawing;

import android.graphics.Rect;

import java.io.File;

public class ImageFileInsertEdit extends ChangeOp {
	private int position;
	private File file;
	private String name;
	private FileStreamSource source;
	private Rect bounds;
	private UndoCommand savedState;

	ImageFileInsertEdit() {
		// nothing
	}

	@Override
	public final boolean canApply(DocumentRange doc, LayoutNode sel) {
		// canApply builds the stream source and reads only the image bounds; apply depends on both
		// fields, so it must run after a passing canApply. An empty Rect, with zero width or
		// height, rejects the file.
		boolean ok = doc.contains(position);
		if (ok) {
			this.source = new FileStreamSource(this.file, this.name);
			this.bounds = new Rect();
			ImageLoader.readBounds(this.source, this.bounds, null);
			ok = !this.bounds.isEmpty();
		}
		return ok;
	}

	@Override
	public final void apply(DocumentRange doc) {
		DocumentModel fw = doc.document;
		DocumentStory model = doc.getLayoutModel();
		fw.beginEdit();
		model.insertText(this.position, "\ue005");
		int i = fw.addImage(this.source);
		KeyedPropertyBag rp = new KeyedPropertyBag();
		rp.setProperty(121, IntProperty.valueOf(i));
		// Pixel width and height are converted to document units for property 122, next to the
		// image index under 121.
		int w = Units.toDocUnits(bounds.width());
		int h = Units.toDocUnits(bounds.height());
		SizeValue size = new SizeValue(w, h);
		rp.setProperty(122, size);
		model.setCharProperties(this.position, 1, rp);
		this.savedState = fw.endEdit();
		change = new ChangeRecord(this.position, 0, 1);
	}

	@Override
	protected final String serialize() {
		return String.format("%d %d", 1, this.position);
	}
}

package com.lanrobex.drawing;

import android.graphics.Rect;

import java.io.File;

public class ImageFileInsertEdit extends Edit {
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
	public final boolean canApply(DocumentSession doc, Selection sel) {
		// The image bounds are read here, and a file with empty bounds is rejected. apply reuses
		// the source and bounds built here.
		boolean ok = doc.isValidPosition(position);
		if (ok) {
			this.source = new FileStreamSource(this.file, this.name);
			this.bounds = new Rect();
			ImageLoader.readBounds(this.source, this.bounds, null);
			ok = !this.bounds.isEmpty();
		}
		return ok;
	}

	@Override
	public final void apply(DocumentSession doc) {
		TextDocument fw = doc.document;
		LayoutModel model = doc.getLayoutModel();
		fw.beginEdit();
		model.insertText(this.position, "\ue005");
		int i = model.addImage(this.source);
		ImageProperties rp = new ImageProperties();
		rp.set(121, PropertyValue.ofInt(i));
		int w = Units.toDocUnits(bounds.width());
		int h = Units.toDocUnits(bounds.height());
		SizeValue size = new SizeValue(w, h);
		rp.set(122, size);
		model.writeObject2(this.position, 1, rp);
		this.savedState = fw.endEdit();
		// Nothing is removed, and one character is inserted.
		changeRecord = new Edit.ChangeRecord(this.position, 0, 1);
	}

	@Override
	protected final String serialize() {
		return String.format("%d %d", 1, this.position);
	}
}

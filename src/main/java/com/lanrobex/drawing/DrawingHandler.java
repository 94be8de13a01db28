package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

/**
 * The drawing element of a run: an inline or anchored DrawingML picture becomes an image of the
 * run, found by the relationship id of its blip and sized by its extent (EMUs). A hidden anchor
 * writes nothing.
 */
public final class DrawingHandler extends ContainerHandler implements InlineCallback, AnchorCallback {

	protected WeakReference owner;

	public DrawingHandler(DocumentListener owner, DocxReaderSink context) {
		super("drawing");
		if (owner != null) {
			this.owner = new WeakReference(owner);
		}
		this.children = new ChildSpec[] {
				new ChildSpec(-1001, "inline", new InlineElement(this)),
				new ChildSpec(-1001, "anchor", new AnchorElement(this)) };
	}

	@Override
	public final void notifyInline(String name, int width, int height, int id) {
		addImage(name, width, height);
	}

	@Override
	public final void notifyAnchor(String name, int width, int height, boolean hidden, int id) {
		if (!hidden) {
			addImage(name, width, height);
		}
	}

	private void addImage(String name, int width, int height) {
		// A graphic without a picture (a chart, a shape) has no blip to show.
		if (name != null) {
			try {
				((DocumentListener) owner.get()).addInlineImage(name, width, height, null);
			} catch (XmlParseException e) {
				throw new RuntimeException(e);
			}
		}
	}
}

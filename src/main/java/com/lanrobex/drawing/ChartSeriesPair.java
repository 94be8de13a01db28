package com.lanrobex.drawing;

/**
 * A slide: its shapes and background, under the layout stored with key layout. notes is the key
 * of its notes page, or null.
 */
public final class ChartSeriesPair extends SlideBase {

	private final SequenceKey layout;

	private final SequenceKey notes;

	private final byte kind;

	public ChartSeriesPair(PresentationContext context, SimpleGroupShape shapes, SequenceKey layout, SequenceKey notes, byte kind) {
		super(context, shapes);
		this.layout = layout;
		this.notes = notes;
		this.kind = kind;
	}

	/**
	 * The layout, or null while it is not in the context yet.
	 */
	public final ChartSeriesModel getSeries() {
		return presentationContext.getLayout(layout);
	}

	public final SequenceKey getNotesKey() {
		return notes;
	}

	@Override
	public final SlideBase getParent() {
		return getSeries();
	}
}

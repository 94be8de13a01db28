package com.lanrobex.drawing;

/**
 * A notes page: its shapes, under the notes master stored with key master.
 */
public final class ChartSeriesRef extends SlideBase {

	private final SequenceKey master;

	public ChartSeriesRef(PresentationContext context, SimpleGroupShape shapes, SequenceKey master) {
		super(context, shapes);
		this.master = master;
	}

	@Override
	public final SlideBase getParent() {
		return presentationContext.getNotes(master);
	}
}

package com.lanrobex.drawing;

/**
 * A notes page: its shapes, under the notes master stored with key master.
 */
public final class ChartSeriesRef extends ChartElement2 {

	private final SequenceKey master;

	public ChartSeriesRef(PresentationContext context, SimpleGroupShape shapes, SequenceKey master) {
		super(context, shapes);
		this.master = master;
	}

	@Override
	public final ChartElement2 getParent() {
		return presentationContext.getNotes(master);
	}
}

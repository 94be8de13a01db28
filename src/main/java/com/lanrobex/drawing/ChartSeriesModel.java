package com.lanrobex.drawing;

/**
 * A slide layout: its shapes and background, under the master stored with key master.
 */
public final class ChartSeriesModel extends SlideBase {

	private final SequenceKey master;

	private LayoutKind kind;

	public ChartSeriesModel(PresentationContext context, SimpleGroupShape shapes, SequenceKey master) {
		super(context, shapes);
		this.master = master;
	}

	/**
	 * The master, or null while it is not in the context yet.
	 */
	public final SeriesFormat getSeriesModel() {
		return presentationContext.getText(master);
	}

	public final void setKind(LayoutKind kind) {
		this.kind = kind;
	}

	public final LayoutKind getKind() {
		return kind;
	}

	@Override
	public final SlideBase getParent() {
		return getSeriesModel();
	}
}

package com.lanrobex.drawing;

import java.util.Map;

/**
 * Builds a notes page of a binary presentation from its NotesContainer, under its notes master.
 */
public final class NotesBuilder extends SlideShapeConverter {

	private final SequenceKey master;

	public NotesBuilder(int slideId, SequenceKey master, PresentationContext context, Map propertyMap, ReadSource recordSource,
			ContainerKind containerKind) {
		super(slideId, context, propertyMap, recordSource, containerKind);
		this.master = master;
	}

	/**
	 * Null when "/NotesContainer" of this id is absent or holds other content.
	 */
	public ChartSeriesRef lockOrdinals() {
		this.loadContainers();
		Object record = this.recordSource.getRecord(new ContainerKey("/", "NotesContainer", this.slideId));
		if (record instanceof ContainerRecord && ((ContainerRecord) record).getContent() instanceof NotesContainer) {
			NotesContainer notes = (NotesContainer) ((ContainerRecord) record).getContent();
			ChartSeriesRef result = new ChartSeriesRef(this.documentContext, this.buildSlide(notes.getDrawing()), master);
			if (!notes.getNotesAtom().isFollowMasterBackground() && notes.getDrawing() != null
					&& notes.getDrawing().getDrawingContainer() != null
					&& notes.getDrawing().getDrawingContainer().getBackgroundShape() != null) {
				result.setStyle(this.buildFill(notes.getDrawing().getDrawingContainer().getBackgroundShape()));
			}
			return result;
		}
		return null;
	}
}

/*
 * Turns the NotesContainer record stored under this converter's slide id into a ChartSeries that
 * holds the built slide shapes. When the drawing has a background shape, that shape's fill becomes
 * the series style. loadContainers is called before the record lookup.
 */
package com.lanrobex.drawing;

import java.util.Map;

/**
 * Builds the notes master of a binary presentation from its NotesContainer.
 */
public final class NotesMasterBuilder extends SlideShapeConverter {

	public NotesMasterBuilder(int slideId, PresentationContext context, Map propertyMap, ReadSource recordSource, ContainerKind containerKind) {
		super(slideId, context, propertyMap, recordSource, containerKind);
	}

	/**
	 * Null when "/NotesContainer" of this id is absent or holds other content.
	 */
	public ChartSeries lockOrdinals() {
		this.loadContainers();
		Object record = this.recordSource.getRecord(new ContainerKey("/", "NotesContainer", this.slideId));
		if (record instanceof ContainerRecord && ((ContainerRecord) record).getContent() instanceof NotesContainer) {
			NotesContainer notes = (NotesContainer) ((ContainerRecord) record).getContent();
			// Unlike NotesBuilder, no master key is passed, and the background fill is used
			// whatever the atom's follow-master flag says.
			ChartSeries result = new ChartSeries(this.documentContext, null, this.buildSlide(notes.getDrawing()));
			if (notes.getDrawing() != null && notes.getDrawing().getDrawingContainer() != null
					&& notes.getDrawing().getDrawingContainer().getBackgroundShape() != null) {
				result.setStyle(this.buildFill(notes.getDrawing().getDrawingContainer().getBackgroundShape()));
			}
			return result;
		}
		return null;
	}
}

/*
 * Converts the record found under the SlideContainer path for the slide id into a
 * ChartSeriesModel. The model holds the slide's shapes, the style key passed in, a kind mapped by
 * ValueConverter, an optional background fill and the shown flag. lockOrdinals returns null when
 * no such record exists.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class SlideNotesBuilder extends SlideShapeConverter {
	private SequenceKey notesStyle;

	public SlideNotesBuilder(int slideId, SequenceKey documentStyle, PresentationContext context, Map propertyMap, ReadSource recordSource,
			ContainerKind containerKind) {
		super(slideId, context, propertyMap, recordSource, containerKind);

		this.notesStyle = documentStyle;
	}

	private ChartSeriesModel notesResult;

	public ChartSeriesModel lockOrdinals() {
		StyleBinding textStyle;

		this.loadContainers();

		ContainerKey key = new ContainerKey("/", "SlideContainer", this.slideId);

		if (this.recordSource.contains(key)) {
			ContainerRecord record = (ContainerRecord) this.recordSource.getRecord(key);
			ContainerContent content = record.getContent();

			if (content instanceof SlideContainer) {
				SlideContainer slide = (SlideContainer) content;
				SlideDrawing placeholders = ((SlideContainer) content).getDrawing();
				SimpleGroupShape group = this.buildSlide(placeholders);
				SlideProperties properties = slide.getProperties();

				this.notesResult = new ChartSeriesModel(this.documentContext, group, this.notesStyle);

				this.notesResult.setKind(ValueConverter.toChartKind(properties.getKind()));
				textStyle = null;

				// This follows the same fill rule as slides: only a slide that uses both its own
				// background and its own objects gets no fill.
				if (!properties.usesOwnBackground()) {
					if ((placeholders.getDrawingContainer() != null) && (placeholders.getDrawingContainer().getBackgroundShape() != null)) {
						textStyle = this.buildFill(placeholders.getDrawingContainer().getBackgroundShape());
					}
				} else if (!properties.usesOwnObjects() && (placeholders.getDrawingContainer() != null) && (placeholders.getDrawingContainer().getBackgroundShape() != null)) {
					textStyle = this.buildFill(placeholders.getDrawingContainer().getBackgroundShape());
				}

				if (textStyle != null) {
					this.notesResult.setStyle(textStyle);
				}

				this.notesResult.setShown(properties.isShown());

				return this.notesResult;
			}
		}

		return null;
	}
}

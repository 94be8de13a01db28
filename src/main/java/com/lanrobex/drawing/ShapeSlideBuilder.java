/*
 * Converts one slide record, looked up by slide id, into a ChartSeriesPair. The result holds the
 * slide's shapes, the layout and title style keys given at construction, an optional background
 * fill and its shown flag. lockOrdinals loads containers first and returns null when no
 * SlideContainer exists for the id.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class ShapeSlideBuilder extends SlideShapeConverter {
  private SequenceKey layoutStyle;

  private SequenceKey titleStyle;

  public ShapeSlideBuilder(int slideId, SequenceKey templateStyle, SequenceKey titleStyle, PresentationContext context, Map propertyMap, ReadSource recordSource,
      ContainerKind containerKind, int index) {
    super( slideId, context, propertyMap, recordSource, containerKind);

    this.layoutStyle = templateStyle;
    this.titleStyle = titleStyle;
    this.sheetIndex = index;
  }

  private ChartSeriesPair slideResult;

  public ChartSeriesPair lockOrdinals() {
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

        this.slideResult = new ChartSeriesPair(this.documentContext, group, this.layoutStyle, this.titleStyle, (byte) 0);

        textStyle = null;

        // A fill is built from the drawing's background shape unless the slide uses both its own
        // background and its own objects. For example, a slide with its own background but not its
        // own objects still gets the fill.
        if (!properties.usesOwnBackground()) {
          if ((placeholders.getDrawingContainer() != null) && (placeholders.getDrawingContainer().getBackgroundShape() != null)) {
            textStyle = this.buildFill(placeholders.getDrawingContainer().getBackgroundShape());
          }
        } 
        else if (!properties.usesOwnObjects() && (placeholders.getDrawingContainer() != null) && (placeholders.getDrawingContainer().getBackgroundShape() != null)) {
          textStyle = this.buildFill(placeholders.getDrawingContainer().getBackgroundShape());
        }

        if (textStyle != null) {
          this.slideResult.setStyle(textStyle);
        }

        this.slideResult.setShown(properties.isShown());
        return this.slideResult;
      }
    }

    return null;
  }
}

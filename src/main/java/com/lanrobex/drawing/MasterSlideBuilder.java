/*
 * Converts the main master record for one slide id into a SeriesFormat. The result carries the
 * master's shapes, its color scheme, an optional background fill, and the title, body and other
 * text styles. lockOrdinals is the entry point: it calls loadContainers, then looks up the
 * MainMasterContainer, and returns null when that record is absent or of another type. The
 * resulting SeriesFormat is also kept in masterResult.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class MasterSlideBuilder extends SlideShapeConverter {
	public MasterSlideBuilder(int slideId, PresentationContext context, Map propertyMap, Map resourceMap, ReadSource recordSource, ContainerKind containerKind) {
		super(slideId, context, propertyMap, recordSource, containerKind);

		// The resource map is kept apart from the property map given to the superclass and is
		// later handed to ConnectionResolver.
		this.masterMap = resourceMap;
	}

	private Map masterMap;

	private SeriesFormat masterResult = null;

	public SeriesFormat lockOrdinals() {
		StyleBinding textStyle = null;

		this.loadContainers();

		ContainerKey key = new ContainerKey( "/", "MainMasterContainer", this.slideId);

		if (this.recordSource.contains(key)) {
			ContainerRecord record = (ContainerRecord) this.recordSource.getRecord(key);
			ContainerContent content = record.getContent();

			if (content instanceof MainMasterContainer) {
				MainMasterContainer slide = (MainMasterContainer) content;
				SlideDrawing placeholders = ((MainMasterContainer) content).getDrawing();
				SimpleGroupShape group = this.buildSlide(placeholders);
				ColorSchemeContext context = new ColorSchemeContext(this.slideId, this.documentContext);

				// 从母版记录读取配色方案
				ReadSource source = this.recordSource;
				// This key uses the same path and id as the one above, so it finds the same master
				// record. The scheme is built only when that record has a color scheme; otherwise
				// schemeContext stays null.
				ContainerKey schemeKey = new ContainerKey("/", "MainMasterContainer", context.slideId);
				ContainerContent schemeContent;
				MainMasterContainer schemeMaster;
				PropertyContext schemeContext;

				if (source.contains(schemeKey)
						&& (schemeContent = ((ContainerRecord) source.getRecord(schemeKey)).getContent()) instanceof MainMasterContainer
						&& (schemeMaster = (MainMasterContainer) schemeContent).getColorScheme() != null) {
					TextStyles scheme = schemeMaster.getColorScheme();
					ColorSchemeBuilder builder = new ColorSchemeBuilder();
					// Eight scheme colors are copied from the master's TextStyles, each read as an
					// ARGB int, and built into a PropertyContext for the document context.
					builder.put(SchemeColor.Background1, DrawingColor.fromArgbHex(scheme.getBackground1Color()));
					builder.put(SchemeColor.Text1, DrawingColor.fromArgbHex(scheme.getText1Color()));
					builder.put(SchemeColor.Dark1, DrawingColor.fromArgbHex(scheme.getDark1Color()));
					builder.put(SchemeColor.Text2, DrawingColor.fromArgbHex(scheme.getText2Color()));
					builder.put(SchemeColor.Light1, DrawingColor.fromArgbHex(scheme.getLight1Color()));
					builder.put(SchemeColor.Accent1, DrawingColor.fromArgbHex(scheme.getAccent1Color()));
					builder.put(SchemeColor.Hyperlink, DrawingColor.fromArgbHex(scheme.getHyperlinkColor()));
					builder.put(SchemeColor.HyperlinkFollowed, DrawingColor.fromArgbHex(scheme.getHyperlinkFollowedColor()));
					context.colorScheme = builder.build(context.context);
					schemeContext = context.colorScheme;
				} else {
					schemeContext = null;
				}

				this.masterResult = new SeriesFormat(this.documentContext, schemeContext, group);

				textStyle = null;

				// A background fill is set only when the drawing has a container with a background
				// shape and buildFill returns a non-null style.
				if ((placeholders.getDrawingContainer() != null) && (placeholders.getDrawingContainer().getBackgroundShape() != null)) {
					textStyle = this.buildFill(placeholders.getDrawingContainer().getBackgroundShape());
				}

				if (textStyle != null) {
					this.masterResult.setStyle(textStyle);
				}

				ConnectionResolver connectorResolver = new ConnectionResolver(this.masterMap, this.textStyles);
				GuideRef otherGuides;

				GuideRef titleGuides = slide.getTitleGuides();
				GuideRef bodyGuides = slide.getBodyGuides();

				// When the master has no other guides, the inherited centerGuide takes their
				// place.
				if ((otherGuides = slide.getOtherGuides()) == null) {
					otherGuides = this.centerGuide;
				}

				if (titleGuides != null) {
					// The first argument is 1 for title, 0 for body and 4 for other guides. Title
					// guides feed setTitleStyle (the title styles TextShapeRenderer reads) and
					// other guides feed setOtherStyle.
					FramePropertySet titleSet = connectorResolver.resolve(1, titleGuides, bodyGuides, titleGuides, otherGuides);

					this.masterResult.setTitleStyle(titleSet);
				}

				if (bodyGuides != null) {
					FramePropertySet bodySet = connectorResolver.resolve(0, bodyGuides, bodyGuides, titleGuides, otherGuides);

					this.masterResult.setBodyStyle(bodySet);
				}

				if (otherGuides != null) {
					FramePropertySet otherSet = connectorResolver.resolve(4, otherGuides, bodyGuides, titleGuides, otherGuides);

					this.masterResult.setOtherStyle(otherSet);
				}

				return this.masterResult;
			}
		}

		return null;
	}
}

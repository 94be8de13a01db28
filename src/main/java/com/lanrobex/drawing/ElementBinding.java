package com.lanrobex.drawing;

import java.util.HashMap;

/**
 * Turns one read element of a presentation part (a DocumentPart or record in a ReadSource, found
 * by ContainerKey) into model values: its fill (fillBinding), outline (outlineBinding) and other
 * properties. The theme references it makes resolve later against the element's theme.
 */
public abstract class ElementBinding {

	protected PresentationContext context;

	protected Class elementType;

	protected String propertySet;

	/**
	 * The key of the element's part; its owner is the part's path, under which FillFactory finds
	 * the part's pictures in styleMap.
	 */
	protected ContainerKey containerKey;

	protected DocumentPart documentPart;

	protected HashMap styleMap;

	protected ReadSource readSource;

	public StyleBinding fillBinding;

	public StyleBinding outlineBinding;

	public StylePropertySet properties;

	protected ElementBinding() {
	}

	protected ElementBinding(PresentationContext context, Class elementType, String propertySet, ContainerKey containerKey,
			DocumentPart documentPart, HashMap styleMap) {
		this.context = context;
		this.elementType = elementType;
		this.propertySet = propertySet;
		this.containerKey = containerKey;
		this.documentPart = documentPart;
		this.styleMap = styleMap;
	}

	protected ElementBinding(PresentationContext context, Class elementType, String propertySet, ContainerKey containerKey,
			DocumentPart documentPart, HashMap styleMap, ReadSource readSource) {
		this(context, elementType, propertySet, containerKey, documentPart, styleMap);
		this.readSource = readSource;
	}

	/**
	 * Reads the element under key from source; nothing changes when source has no such element.
	 */
	public abstract void bind(ReadSource source, ContainerKey key);

	/**
	 * The line style of an outline.
	 */
	protected final StylePropertySet buildProperties(LineProperties line) {
		return line == null ? null : LineConverter.createLine(line);
	}

	/**
	 * The line style of line as the level style (804) of target.
	 */
	protected final void buildLine(FramePropertySet target, LineProperties line) {
		target.put(804, StyleValue.of(LineConverter.createLine(line)));
	}

	/**
	 * The outline: its own line fill, or the colour of a theme line style; null without one.
	 */
	protected final StyleBinding createOutlineBinding(ShapeStyleSpec.Outline outline) {
		if (outline == null) {
			return null;
		}
		StyleBinding binding = new StyleBinding(context, false);
		if (outline.properties != null) {
			Fill fill = FillFactory.createFill(outline.properties);
			if (fill == null) {
				return null;
			}
			binding.setValue(fill);
		} else if (outline.reference != null) {
			binding.setValue(new ThemeLineStyleProvider(this, outline.reference.index.intValue(), outline.reference));
		} else {
			return null;
		}
		return binding;
	}

	/**
	 * Copies the level styles of source into target.
	 */
	protected final void bindEffects(FramePropertySet target, FramePropertySet source) {
		source.copyTo(target);
	}
}

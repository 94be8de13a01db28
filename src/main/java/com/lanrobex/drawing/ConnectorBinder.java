/*
 * Copies one connector's drawing properties from a ReadSource into this binding: the flip flags
 * and name go into fields, the shape fill into fillBinding and the outline into outlineBinding. A
 * fill given as explicit properties is built by FillFactory with this binding's document part,
 * container key and style map. A fill given as a style reference is resolved later, by index,
 * through a ValueProvider.
 */
package com.lanrobex.drawing;

import java.util.HashMap;

public final class ConnectorBinder extends ElementBinding{
	public boolean flipHorizontal;
	public boolean flipVertical;
	public String name;

	public ConnectorBinder(PresentationContext presentationContext, Class elementType, String string, ContainerKey containerKey,
			DocumentPart resolver, HashMap styleMap, ReadSource readSource) {
		super(presentationContext, elementType, string, containerKey, resolver, styleMap, readSource);
	}
	public final void bind(ReadSource readSource, ContainerKey key) {
		// A missing key returns at once and leaves every field as it was.
		if(!readSource.contains(key))
			return;
		ConnectorProperties value = (ConnectorProperties) ((DocumentPart) readSource.get(key)).getContent();
		flipHorizontal = value.flipHorizontal;
		flipVertical = value.flipVertical;
		
		// A null name keeps any name set earlier.
		if (value.shape.name != null) {
			this.name = value.shape.name;
		}
		
		if (value.shape.fillStyle != null) {
			StyleBinding styleBinding = null;
			if (value.shape.fillStyle.properties != null) {
				FillFactory createFactory = new FillFactory(this.documentPart, this.containerKey, this.styleMap);
				Fill fill = createFactory.createFill(value.shape.fillStyle.properties);
				styleBinding = new StyleBinding(context,
						value.shape.fillStyle.properties.autoUpdate);
				styleBinding.setValue(fill);
			} else if (value.shape.fillStyle.reference != null) {
				styleBinding = new StyleBinding(context, false);
				final StyleReference fillReferenceColor = value.shape.fillStyle.reference;
				final int id = (int) fillReferenceColor.index;
				styleBinding.setValue(new ValueProvider() {
					
					@Override
					public PropertyValue resolve(PropertyContext context) {
						return context.getValue(id);
					}
					
					@Override
					public DrawingColor getFormat() {
						return ColorConverter.toColor(fillReferenceColor);
					}
				});
			}

			// When fillStyle has neither properties nor a reference, styleBinding is still null
			// here and fillBinding is cleared.
			fillBinding = styleBinding;
		}
		
		
		
		
		
		outlineBinding = createOutlineBinding(value.shape.outline);
	}

}

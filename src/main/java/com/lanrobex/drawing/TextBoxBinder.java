/*
 * Binds a text box much as a connector is bound: when the ReadSource holds the key, the shape name
 * goes to text, the fill to fillBinding and the outline to outlineBinding, and any effects go into
 * a fresh FramePropertySet.
 */
package com.lanrobex.drawing;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public final class TextBoxBinder extends ElementBinding {
	public String text;
	public FramePropertySet effects;
	
	public TextBoxBinder(PresentationContext presentationContext,
			ContainerKey key, DocumentPart resolver,
			HashMap styleMap, Class elementType, String string) {
		super(presentationContext,elementType, string, key, resolver, styleMap);
	}
	@Override
	public final void bind(ReadSource readSource, ContainerKey key) {
		// A missing key changes nothing.
		if(readSource.contains(key)){
			TextBoxProperties value = (TextBoxProperties) ((DocumentPart) readSource.get(key)).getContent();
			if(value.shape.name != null){
				text = value.shape.name;
			}
			
			// Explicit fill properties outrank a style reference, which reads its value from the
			// PropertyContext by index only when resolved; with neither, fillBinding is cleared to
			// null.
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

				fillBinding = styleBinding;
			}
			outlineBinding = createOutlineBinding(value.shape.outline);
			// Without effects, the effects field keeps its earlier value.
			if(value.effects != null){
				effects = new FramePropertySet();
				bindEffects(effects, value.effects);
			}
		}
	}

}

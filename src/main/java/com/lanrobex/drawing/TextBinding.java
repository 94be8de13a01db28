/*
 * Loads a text run's formatting from a ReadSource into this binding: bold, italic, underline and
 * strikethrough flags, font name, alignment, a name kept in colorValue, a fill binding and the
 * generic property list. Fill handling follows the same two-way choice as the other element
 * bindings, between a built Fill and a theme color reference resolved later.
 */
package com.lanrobex.drawing;

import java.util.HashMap;

public final class TextBinding extends ElementBinding
{

    public boolean bold;
    public boolean italic;
    public boolean underlined;
    public boolean strikethrough;
    public String fontName;
    public SlideLayout alignment;
    private String colorValue;

    /**
     * Nothing changes when the key is absent. The four style flags and properties are always
     * overwritten; fontName, alignment and colorValue change only when the entry supplies them.
     */
    public final void bind(ReadSource source, ContainerKey key)
    {
        if(source.contains(key))
        {
            DocumentPart resource = (DocumentPart)source.get(key);
            // Content must be a TextRunSpec; anything else throws ClassCastException.
            TextRunSpec textProps = (TextRunSpec)resource.getContent();
            bold = textProps.bold;
            italic = textProps.italic;
            if(textProps.fontName != null)
                fontName = textProps.fontName;
            // The alignment text is mapped to a SlideLayout through ValueConverters.toLayout.
            if(textProps.alignment != null)
                alignment = ValueConverters.toLayout(textProps.alignment);
            underlined = textProps.underlined;
            strikethrough = textProps.strikethrough;
            CommonProps commonProps = textProps.common;
            if(commonProps.name != null)
                colorValue = commonProps.name;
            if(commonProps.fill != null)
            {
                StyleBinding binding = null;
                // An explicit fill beats a color reference; with neither, fillBinding is set to
                // null.
                if(commonProps.fill.fill != null)
                {
                    FillFactory fillFactory = new FillFactory(documentPart, containerKey, styleMap);
                    Fill fill = fillFactory.createFill(commonProps.fill.fill);
                    binding = new StyleBinding(context, commonProps.fill.fill.autoUpdate);
                    binding.setValue(fill);
                } else
                if(commonProps.fill.color != null)
                {
                    binding = new StyleBinding(context, false);
                    int index = (int)commonProps.fill.color.index;
                    ColorSpec spec = commonProps.fill.color;
                    // The provider reads the theme value at the index from the context passed to
                    // resolve, not from this binding.
                    binding.setValues(new ValueProvider() {

                        @Override
                        public final PropertyValue resolve(PropertyContext context)
                        {
                            PropertyValue result = context.getValue(index);
                            return result;
                        }

                        @Override
                        public final DrawingColor getFormat()
                        {
                            DrawingColor result = ColorConverter.toColor(spec);
                            return result;
                        }
                    });
                }
                fillBinding = binding;
            }
            properties = buildProperties(commonProps.props);
        }
    }

    public TextBinding(PresentationContext resolver_, Class resourceType, String propertySet, ContainerKey parent, DocumentPart element, HashMap styleMap)
    {
        super(resolver_, resourceType, propertySet, parent, element, styleMap);
    }
}

/*
 * Loads a shape element's locked, hidden and visible flags, name, fill and generic properties from
 * a ReadSource into this binding, following the same steps as the other element bindings. The fill
 * becomes a StyleBinding that either holds a Fill built by FillFactory or resolves a theme color
 * reference on demand. Row and column indices are fixed at construction.
 */
package com.lanrobex.drawing;

import java.util.HashMap;

public final class ShapeBinding extends ElementBinding
{

    private int rowIndex;
    private int columnIndex;
    public boolean locked;
    public boolean hidden;
    public boolean visible;
    public String title;

    /**
     * A missing key is a no-op. Otherwise the flags and properties are always overwritten, while
     * title changes only when the entry names one.
     */
    public final void bind(ReadSource source, ContainerKey key)
    {
        if(source.contains(key))
        {
            DocumentPart resource = (DocumentPart)source.get(key);
            // Content must be ShapeProps, or the cast throws ClassCastException.
            ShapeProps shapeProps = (ShapeProps)resource.getContent();
            locked = shapeProps.locked;
            hidden = shapeProps.hidden;
            visible = shapeProps.visible;
            CommonProps commonProps = shapeProps.common;
            if(commonProps.name != null)
                title = commonProps.name;
            if(commonProps.fill != null)
            {
                StyleBinding binding = null;
                // An explicit fill wins over a color reference; with neither, fillBinding is set
                // to null.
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

    /**
     * Unlike the border and text bindings, it also passes the ReadSource to the superclass.
     */
    public ShapeBinding(int row, int column, PresentationContext resolver_, Class resourceType, String propertySet, ContainerKey parent, DocumentPart element, HashMap styleMap, ReadSource resources)
    {
        super(resolver_, resourceType, propertySet, parent, element, styleMap, resources);
        rowIndex = row;
        columnIndex = column;
    }

    public ShapeBinding()
    {
    }
}

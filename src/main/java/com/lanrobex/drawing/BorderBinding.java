/*
 * Loads a border element's enabled flag, name, fill, generic properties and left, right and top
 * lines from a ReadSource into this binding. The fill becomes a StyleBinding that holds either a
 * Fill built by FillFactory or a theme color reference resolved later. Each present line is turned
 * into a FramePropertySet by buildLine.
 */
package com.lanrobex.drawing;

import java.util.HashMap;

public final class BorderBinding extends ElementBinding
{

    public boolean enabled;
    private String label;
    public FramePropertySet leftBorder;
    public FramePropertySet rightBorder;
    public FramePropertySet topBorder;

    /**
     * A missing key changes nothing. Otherwise enabled and properties are always overwritten,
     * while label and the optional parts change only when the entry supplies them.
     */
    public final void bind(ReadSource source, ContainerKey key)
    {
        if(source.contains(key))
        {
            // The entry must be a DocumentPart holding BorderProps; any other type throws
            // ClassCastException.
            DocumentPart resource = (DocumentPart)source.get(key);
            BorderProps borderProps = (BorderProps)resource.getContent();
            enabled = borderProps.enabled;
            CommonProps commonProps = borderProps.common;
            if(commonProps.name != null)
                label = commonProps.name;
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
                    // The color reference is resolved lazily: resolve reads the theme value at the
                    // index from whatever PropertyContext it is given, while getFormat converts
                    // the ColorSpec itself.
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
            // Sides are independent: a FramePropertySet is created only for a line present in the
            // entry, otherwise that field keeps its earlier value.
            if(borderProps.lines != null)
            {
                if(borderProps.lines.left != null)
                {
                    leftBorder = new FramePropertySet();
                    buildLine(leftBorder, borderProps.lines.left);
                }
                if(borderProps.lines.right != null)
                {
                    rightBorder = new FramePropertySet();
                    buildLine(rightBorder, borderProps.lines.right);
                }
                if(borderProps.lines.top != null)
                {
                    topBorder = new FramePropertySet();
                    buildLine(topBorder, borderProps.lines.top);
                }
            }
        }
    }

    public BorderBinding(PresentationContext resolver_, ContainerKey parent, DocumentPart element, HashMap styleMap, Class resourceType, String propertySet)
    {
        super(resolver_, resourceType, propertySet, parent, element, styleMap);
    }
}

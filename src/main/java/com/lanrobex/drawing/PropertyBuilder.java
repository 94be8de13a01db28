/*
 * Converts a parsed DocumentSpec into numbered property tables. buildDocumentProperties stores the
 * id, the name, an optional fill and up to thirteen section styles. buildSectionProperties builds
 * each section into a ChartPropertyRegistry holding border flags, a line border, up to eight
 * line-style items and a group fill. Theme references are wrapped in ValueProviders that look them
 * up later in a PropertyContext, so nothing is resolved while building.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PropertyBuilder
{

    public List entries;

    public PropertyBuilder()
    {
        entries = new ArrayList();
    }

    /**
     * A null guid throws NullPointerException, and a malformed one throws IllegalArgumentException
     * from UUID.fromString. The name is stored unconditionally; the fill and styles only when
     * non-null.
     */
    public final TableRegistry buildDocumentProperties(DocumentSpec documentSpec)
    {
        TableRegistry resultTable = new TableRegistry();

        // The GUID may be wrapped in braces, which UUID.fromString does not accept
        resultTable.put(2401, new GuidValue(UUID.fromString(documentSpec.guid.replace('{', ' ').replace('}', ' ').trim())));
        resultTable.put(2402, new StringValue(documentSpec.name));
        if(documentSpec.fill != null)
        {
            // An explicit fill wins over a color reference; when both are null, no 2403 entry is
            // written.
            if(documentSpec.fill.fill != null)
                resultTable.put(2403, FillWrapper.of(ValueProvider.of((new FillFactory()).createFill(documentSpec.fill.fill))));
            else
            if(documentSpec.fill.color != null)
            {
                int index = (int)documentSpec.fill.color.index;
                ColorSpec spec = documentSpec.fill.color;
                // Theme color reference: resolve reads the context value at the index later, while
                // getFormat converts the ColorSpec directly.
                resultTable.put(2403, FillWrapper.of(new ValueProvider() {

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
                }));
            }
        }
        // styleN is stored under key 2404 plus N, for example style5 under 2409 and style13 under
        // 2417.
        if(documentSpec.style1 != null)
            resultTable.put(2405, StyleValue.of(buildSectionProperties(documentSpec.style1)));
        if(documentSpec.style2 != null)
            resultTable.put(2406, StyleValue.of(buildSectionProperties(documentSpec.style2)));
        if(documentSpec.style3 != null)
            resultTable.put(2407, StyleValue.of(buildSectionProperties(documentSpec.style3)));
        if(documentSpec.style4 != null)
            resultTable.put(2408, StyleValue.of(buildSectionProperties(documentSpec.style4)));
        if(documentSpec.style5 != null)
            resultTable.put(2409, StyleValue.of(buildSectionProperties(documentSpec.style5)));
        if(documentSpec.style6 != null)
            resultTable.put(2410, StyleValue.of(buildSectionProperties(documentSpec.style6)));
        if(documentSpec.style7 != null)
            resultTable.put(2411, StyleValue.of(buildSectionProperties(documentSpec.style7)));
        if(documentSpec.style8 != null)
            resultTable.put(2412, StyleValue.of(buildSectionProperties(documentSpec.style8)));
        if(documentSpec.style9 != null)
            resultTable.put(2413, StyleValue.of(buildSectionProperties(documentSpec.style9)));
        if(documentSpec.style10 != null)
            resultTable.put(2414, StyleValue.of(buildSectionProperties(documentSpec.style10)));
        if(documentSpec.style11 != null)
            resultTable.put(2415, StyleValue.of(buildSectionProperties(documentSpec.style11)));
        if(documentSpec.style12 != null)
            resultTable.put(2416, StyleValue.of(buildSectionProperties(documentSpec.style12)));
        if(documentSpec.style13 != null)
            resultTable.put(2417, StyleValue.of(buildSectionProperties(documentSpec.style13)));

        return resultTable;
    }

    /**
     * Each key is written only when its source is present, so an empty SectionSpec yields an empty
     * registry.
     */
    private ChartPropertyRegistry buildSectionProperties(SectionSpec sectionSpec)
    {
        ChartPropertyRegistry resultTable = new ChartPropertyRegistry();

        if(sectionSpec.border != null)
        {
            if(sectionSpec.border.firstFlag != null)
                resultTable.put(2501, BooleanPropertyValue.valueOf(parseToggle(sectionSpec.border.firstFlag)));
            if(sectionSpec.border.secondFlag != null)
                resultTable.put(2502, BooleanPropertyValue.valueOf(parseToggle(sectionSpec.border.secondFlag)));
            // Either override form stores only the NULL_VALUE marker under 2503; neither one's
            // content is read.
            if(sectionSpec.border.override != null)
                resultTable.put(2503, PropertyValue.NULL_VALUE);
            else
            if(sectionSpec.border.overrideRef != null)
                resultTable.put(2503, PropertyValue.NULL_VALUE);
            // toLineBorder runs twice, once for the test and once for the stored value; the entry
            // is skipped when it returns null.
            if(ColorConverter.toLineBorder(sectionSpec.border) != null)
                resultTable.put(2504, ColorConverter.toLineBorder(sectionSpec.border));
        }
        if(sectionSpec.group != null)
        {
            if(sectionSpec.group.items != null)
            {
                // Items map to keys 2505 through 2512 in order, except that item2 goes to 2507 and
                // item3 to 2506.
                if(sectionSpec.group.items.item1 != null)
                    resultTable.put(2505, buildValueBinding(sectionSpec.group.items.item1));
                if(sectionSpec.group.items.item2 != null)
                    resultTable.put(2507, buildValueBinding(sectionSpec.group.items.item2));
                if(sectionSpec.group.items.item3 != null)
                    resultTable.put(2506, buildValueBinding(sectionSpec.group.items.item3));
                if(sectionSpec.group.items.item4 != null)
                    resultTable.put(2508, buildValueBinding(sectionSpec.group.items.item4));
                if(sectionSpec.group.items.item5 != null)
                    resultTable.put(2509, buildValueBinding(sectionSpec.group.items.item5));
                if(sectionSpec.group.items.item6 != null)
                    resultTable.put(2510, buildValueBinding(sectionSpec.group.items.item6));
                if(sectionSpec.group.items.item7 != null)
                    resultTable.put(2511, buildValueBinding(sectionSpec.group.items.item7));
                if(sectionSpec.group.items.item8 != null)
                    resultTable.put(2512, buildValueBinding(sectionSpec.group.items.item8));
            }
            // Same precedence as the document fill: an explicit group fill beats a color
            // reference, and with neither no 2513 entry is written.
            if(sectionSpec.group.fill != null)
                resultTable.put(2513, FillWrapper.of(ValueProvider.of((new FillFactory()).createFill(sectionSpec.group.fill))));
            else
            if(sectionSpec.group.color != null)
            {
                int index = (int)sectionSpec.group.color.index;
                ColorSpec spec = sectionSpec.group.color;
                resultTable.put(2513, FillWrapper.of(new ValueProvider() {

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
                }));
            }
        }
        return resultTable;
    }

    /**
     * Each item must carry either a line or a style reference; with neither, a RuntimeException
     * without a message is thrown.
     */
    private FillWrapper buildValueBinding(ValueSpec valueSpec)
    {
        FillWrapper valueBinding;
        // line wins over ref. An inline line is converted now, while a ref is resolved only when
        // the provider runs.
        if(valueSpec.line != null)
            valueBinding = FillWrapper.of(ValueProvider.of(StyleValue.of(LineConverter.createLine(valueSpec.line))));
        else
        if(valueSpec.ref != null)
        {
            int index = (int)valueSpec.ref.index;
            ColorSpec spec = valueSpec.ref;
            // resolve asks the context for the style at the index and wraps it in a StyleValue;
            // getFormat converts the ColorSpec.
            valueBinding = FillWrapper.of(new ValueProvider() {

                @Override
                public final PropertyValue resolve(PropertyContext context)
                {
                    PropertyValue result = StyleValue.of(context.getStyle(index));
                    return result;
                }

                @Override
                public final DrawingColor getFormat()
                {
                    DrawingColor result = ColorConverter.toColor(spec);
                    return result;
                }
            });
        } else
        {
            throw new RuntimeException();
        }
        return valueBinding;
    }

    // "def" and "off" map to false, "on" to true; anything else is rejected
    private static boolean parseToggle(String definition)
    {
        boolean success;
        if("def".equals(definition) || "off".equals(definition))
        {
            success = false;
        } else
        if("on".equals(definition))
            success = true;
        else
            throw new RuntimeException("Illgal type:" + definition);
        return success;
    }
}

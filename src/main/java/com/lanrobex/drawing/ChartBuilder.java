package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChartBuilder
{

    private Map cache;
    private Resource context;
    private ContainerKey owner;
    public PresentationContext source;

    /**
     * Leaves context, owner and cache null. applyEntries needs them for ShadeSpec entries, so use
     * the four-argument constructor for those.
     */
    public ChartBuilder(PresentationContext resolver)
    {
        source = resolver;
    }

    public ChartBuilder(PresentationContext resolver, Resource resource, ContainerKey parent, HashMap cache)
    {
        source = resolver;
        context = resource;
        owner = parent;
        this.cache = cache;
    }

    /**
     * Major fonts are registered as defaults and minor fonts as regular fonts. The latin, ea and
     * cs typefaces are added before the per-script lists, and all six must be non-null.
     */
    public static void applyColorScheme(PropertyContextBuilder builder, FontScheme scheme)
    {
        FontSet major = scheme.major;
        FontSet minor = scheme.minor;
        builder.addDefaultFont("latin", major.latin.typeface);
        builder.addDefaultFont("ea", major.eastAsian.typeface);
        builder.addDefaultFont("cs", major.complexScript.typeface);
        builder.addFont("latin", minor.latin.typeface);
        builder.addFont("ea", minor.eastAsian.typeface);
        builder.addFont("cs", minor.complexScript.typeface);
        if(!major.fonts.isEmpty())
        {
            for(ScriptFont fontEntry : (List<ScriptFont>)major.fonts)
                builder.addDefaultFont(fontEntry.script, fontEntry.typeface);

        }
        if(!minor.fonts.isEmpty())
        {
            for(ScriptFont fontEntry : (List<ScriptFont>)minor.fonts)
                builder.addFont(fontEntry.script, fontEntry.typeface);

        }
    }

    /**
     * Converts default fills, lines, defaults and fills, in that order, keeping list order. An
     * entry of an unhandled type adds nothing. A gradient or shade that cannot be built adds null.
     */
    public final void applyEntries(PropertyContextBuilder builder, EntrySpec entrySpec)
    {
        for(FillEntry entry : (List<FillEntry>)entrySpec.defaultFills.entries)
        {
            if(entry instanceof NoLineSpec)
                builder.addDefaultFill(ShapeNoLine.getInstance());
            else
            if(entry instanceof SolidSpec)
            {
                Color3 color = ColorConverter.toColor((SolidSpec)entry);
                builder.addDefaultFill(new SolidFill(color));
            } else
            if(entry instanceof GradientSpec)
            {
                GradientSpec gradientSpec = (GradientSpec)entry;
                Fill fill = null;
                // angled wins over path. With neither, null is added as the fill.
                if(gradientSpec.angled != null)
                    fill = FillFactory.createAngledGradient(gradientSpec);
                else
                if(gradientSpec.path != null)
                    fill = FillFactory.createPathGradient(gradientSpec);
                builder.addDefaultFill(fill);
            } else
            if(entry instanceof ShadeSpec)
            {
                ShadeSpec shadeSpec = (ShadeSpec)entry;
                String s = null;
                // Without nameRef, the key is built with a null name. A key missing from cache
                // gives a null seqKey, which is still passed to ShadeFill.
                if(shadeSpec.nameRef != null)
                    s = RefResolver.resolve(context, shadeSpec.nameRef.name);
                ContainerKey key = new ContainerKey(owner.type, s);
                SequenceKey seqKey = (SequenceKey)cache.get(key);
                Insets trim = null;
                // bounds map to Insets in left, top, right, bottom order. Absent bounds leave trim
                // null.
                if(shadeSpec.bounds != null)
                {
                    int left = shadeSpec.bounds.left;
                    int top = shadeSpec.bounds.top;
                    int right = shadeSpec.bounds.right;
                    int bottom = shadeSpec.bounds.bottom;
                    trim = new Insets(left, top, right, bottom);
                }
                ShadeFill fill1;
                // border wins over shadeRef. With neither, a null fill is added.
                if(shadeSpec.border != null)
                {
                    AnchorGrid leftEdge = ValueConverters.toAnchorGrid(shadeSpec.border.leftAnchor);
                    GridDirection rightEdge = ValueConverters.toGridDirection(shadeSpec.border.rightDirection);
                    UnitValue leftColor = UnitValue.of(shadeSpec.border.leftColor);
                    UnitValue rightColor = UnitValue.of(shadeSpec.border.rightColor);
                    WidthValue leftWidth = WidthValue.of(2, (int)shadeSpec.border.leftWidth);
                    WidthValue rightWidth = WidthValue.of(2, (int)shadeSpec.border.rightWidth);
                    LineBorder lineBorder = new LineBorder(EnumValue2.of(leftEdge), EnumValue2.of(rightEdge), leftColor, rightColor, leftWidth, rightWidth);
                    fill1 = new ShadeFill(seqKey, trim, lineBorder);
                } else
                if(shadeSpec.shadeRef != null)
                {
                    Insets border = null;
                    if(shadeSpec.shadeRef.bounds != null)
                    {
                        int left = shadeSpec.shadeRef.bounds.left;
                        int top = shadeSpec.shadeRef.bounds.top;
                        int right = shadeSpec.shadeRef.bounds.right;
                        int bottom = shadeSpec.shadeRef.bounds.bottom;
                        border = new Insets(left, top, right, bottom);
                    }
                    fill1 = new ShadeFill(seqKey, trim, border);
                } else
                {
                    fill1 = null;
                }
                builder.addDefaultFill(fill1);
            } else
            if(entry instanceof PatternSpec)
            {
                // Pct5 is the pattern used when the spec gives no type.
                ColorSchemeType pattern = ColorSchemeType.Pct5;
                PatternSpec patternSpec = (PatternSpec)entry;
                if(patternSpec.type != null)
                    pattern = ValueConverters.toColorSchemeType(patternSpec.type);
                // background is computed first but passed last, because PatternFill takes
                // foreground before background.
                Color3 background = ColorConverter.toColor(patternSpec.background);
                Color3 foreground = ColorConverter.toColor(patternSpec.foreground);
                builder.addDefaultFill(new PatternFill(pattern, foreground, background));
            } else
            if(entry instanceof NoFillSpec)
                builder.addDefaultFill(ShapeNoFill.getInstance());
        }

        // Lines are appended to builder.styles in list order.
        for(LineSpec lineSpec : (List<LineSpec>)entrySpec.lines.entries)
        {
            StylePropertySet lineStyle = LineConverter.createLine(lineSpec);
            builder.styles.add(lineStyle);
        }

        // One empty DefaultProperties is added per entry; the entry contents are not read.
        for(Object entry : entrySpec.defaults.entries)
        {
            DefaultProperties defaultProperties = new DefaultProperties();
            builder.defaults.add(defaultProperties);
        }

        // Same conversions as the default fills above, but added through addFill. Keep both
        // branches in step when changing one.
        for(FillEntry entry : (List<FillEntry>)entrySpec.fills.entries)
        {
            if(entry instanceof NoLineSpec)
                builder.addFill(ShapeNoLine.getInstance());
            else
            if(entry instanceof SolidSpec)
            {
                Color3 color = ColorConverter.toColor((SolidSpec)entry);
                builder.addFill(new SolidFill(color));
            } else
            if(entry instanceof GradientSpec)
            {
                GradientSpec gradientSpec = (GradientSpec)entry;
                Fill fill = null;
                if(gradientSpec.angled != null)
                    fill = FillFactory.createAngledGradient(gradientSpec);
                else
                if(gradientSpec.path != null)
                    fill = FillFactory.createPathGradient(gradientSpec);
                builder.addFill(fill);
            } else
            if(entry instanceof ShadeSpec)
            {
                ShadeSpec shadeSpec = (ShadeSpec)entry;
                String s = null;
                if(shadeSpec.nameRef != null)
                    s = RefResolver.resolve(context, shadeSpec.nameRef.name);
                // Same null-name and null-seqKey cases as in the default fills.
                ContainerKey key = new ContainerKey(owner.type, s);
                SequenceKey seqKey = (SequenceKey)cache.get(key);
                Insets trim = null;
                if(shadeSpec.bounds != null)
                {
                    int left = shadeSpec.bounds.left;
                    int top = shadeSpec.bounds.top;
                    int right = shadeSpec.bounds.right;
                    int bottom = shadeSpec.bounds.bottom;
                    trim = new Insets(left, top, right, bottom);
                }
                ShadeFill fill1;
                if(shadeSpec.border != null)
                {
                    AnchorGrid leftEdge = ValueConverters.toAnchorGrid(shadeSpec.border.leftAnchor);
                    GridDirection rightEdge = ValueConverters.toGridDirection(shadeSpec.border.rightDirection);
                    UnitValue leftColor = UnitValue.of(shadeSpec.border.leftColor);
                    UnitValue rightColor = UnitValue.of(shadeSpec.border.rightColor);
                    WidthValue leftWidth = WidthValue.of(2, (int)shadeSpec.border.leftWidth);
                    WidthValue rightWidth = WidthValue.of(2, (int)shadeSpec.border.rightWidth);
                    LineBorder lineBorder = new LineBorder(EnumValue2.of(leftEdge), EnumValue2.of(rightEdge), leftColor, rightColor, leftWidth, rightWidth);
                    fill1 = new ShadeFill(seqKey, trim, lineBorder);
                } else
                if(shadeSpec.shadeRef != null)
                {
                    Insets border = null;
                    if(shadeSpec.shadeRef.bounds != null)
                    {
                        int left = shadeSpec.shadeRef.bounds.left;
                        int top = shadeSpec.shadeRef.bounds.top;
                        int right = shadeSpec.shadeRef.bounds.right;
                        int bottom = shadeSpec.shadeRef.bounds.bottom;
                        border = new Insets(left, top, right, bottom);
                    }
                    fill1 = new ShadeFill(seqKey, trim, border);
                } else
                {
                    fill1 = null;
                }
                builder.addFill(fill1);
            } else
            if(entry instanceof PatternSpec)
            {
                ColorSchemeType pattern = ColorSchemeType.Pct5;
                PatternSpec patternSpec = (PatternSpec)entry;
                if(patternSpec.type != null)
                    pattern = ValueConverters.toColorSchemeType(patternSpec.type);
                Color3 background = ColorConverter.toColor(patternSpec.background);
                Color3 foreground = ColorConverter.toColor(patternSpec.foreground);
                builder.addFill(new PatternFill(pattern, foreground, background));
            } else
            if(entry instanceof NoFillSpec)
                builder.addFill(ShapeNoFill.getInstance());
        }

    }
}

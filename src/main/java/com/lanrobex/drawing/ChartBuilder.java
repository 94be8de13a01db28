/*
 * Fills a PropertyContextBuilder from theme data. applyColorScheme registers the major scheme's
 * fonts as default fonts and the minor scheme's as regular fonts: first the latin, ea and cs
 * typefaces, then any per-script entries. applyEntries walks four lists in order: default fills,
 * line styles, default property slots and fills, converting each fill spec into a Fill object.
 * Picture fills need the document part, owner key and image cache, which only the four-argument
 * constructor supplies.
 */
package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChartBuilder
{

    /**
     * Maps a ContainerKey, built from the owner's type and a resolved target name, to the
     * SequenceKey of the image data for picture fills; a miss gives null.
     */
    private Map cache;
    /**
     * Part against which picture embed ids are resolved to target names by TargetResolver.
     */
    private DocumentPart context;
    /**
     * Only its type is read, as the first half of every cache key.
     */
    private ContainerKey owner;
    public PresentationContext source;

    /**
     * Leaves context, owner and cache null. applyEntries needs them for picture entries, so use
     * the four-argument constructor for those.
     */
    public ChartBuilder(PresentationContext resolver)
    {
        source = resolver;
    }

    /**
     * Needed whenever entrySpec may hold picture fills, since those read context, owner and cache.
     */
    public ChartBuilder(PresentationContext resolver, DocumentPart resource, ContainerKey parent, HashMap cache)
    {
        source = resolver;
        context = resource;
        owner = parent;
        this.cache = cache;
    }

    /**
     * Static and stateless. All six base typefaces are dereferenced without null checks, so each
     * font group must be present, while the per-script lists may be empty.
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
            // Per-script entries come after the three base fonts, so a script key repeated here
            // reaches addDefaultFont a second time; how a repeat is treated is up to the builder.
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
     * Each list is appended to its own builder collection in entry order. Gradients and pictures
     * with no usable variant still add null, which keeps positions aligned with entrySpec. An
     * entry of any type not tested here is skipped without adding anything.
     */
    public final void applyEntries(PropertyContextBuilder builder, EntrySpec entrySpec)
    {
        for(Object entry : entrySpec.defaultFills.entries)
        {
            // NoLineSpec yields the shared no-line instance, even inside a fill list.
            if(entry instanceof NoLineSpec)
                builder.addDefaultFill(ShapeNoLine.getInstance());
            else
            if(entry instanceof ColorSpec)
            {
                DrawingColor color = ColorConverter.toColor((ColorSpec)entry);
                builder.addDefaultFill(new SolidFill(color));
            } else
            if(entry instanceof GradientFillProperties)
            {
                GradientFillProperties gradientSpec = (GradientFillProperties)entry;
                Fill fill = null;
                // linear wins over path. With neither, null is added as the fill.
                if(gradientSpec.linear != null)
                    fill = FillFactory.createAngledGradient(gradientSpec);
                else
                if(gradientSpec.path != null)
                    fill = FillFactory.createPathGradient(gradientSpec);
                builder.addDefaultFill(fill);
            } else
            if(entry instanceof PictureFillProperties)
            {
                PictureFillProperties shadeSpec = (PictureFillProperties)entry;
                String s = null;
                // Without a blip, the key is built with a null name. A key missing from cache
                // gives a null seqKey, which is still passed to ShadeFill.
                if(shadeSpec.blip != null)
                    s = TargetResolver.resolve(context, shadeSpec.blip.embedId);
                ContainerKey key = new ContainerKey(owner.type, s);
                // The cast requires every cache value to be a SequenceKey.
                SequenceKey seqKey = (SequenceKey)cache.get(key);
                Insets trim = null;
                // sourceRect maps to Insets in left, top, right, bottom order. Its absence leaves trim
                // null.
                if(shadeSpec.sourceRect != null)
                {
                    int left = shadeSpec.sourceRect.left;
                    int top = shadeSpec.sourceRect.top;
                    int right = shadeSpec.sourceRect.right;
                    int bottom = shadeSpec.sourceRect.bottom;
                    trim = new Insets(left, top, right, bottom);
                }
                ShadeFill fill1;
                // tile wins over stretch. With neither, a null fill is added.
                if(shadeSpec.tile != null)
                {
                    // Tile settings become a LineBorder: alignment and flip as enum values,
                    // offsetX and offsetY as UnitValues, and scaleX and scaleY as WidthValues with
                    // first argument 2.
                    AnchorGrid leftEdge = ValueConverters.toAnchorGrid(shadeSpec.tile.alignment);
                    GridDirection rightEdge = ValueConverters.toGridDirection(shadeSpec.tile.flip);
                    UnitValue leftColor = UnitValue.of(shadeSpec.tile.offsetX);
                    UnitValue rightColor = UnitValue.of(shadeSpec.tile.offsetY);
                    WidthValue leftWidth = WidthValue.of(2, shadeSpec.tile.scaleX);
                    WidthValue rightWidth = WidthValue.of(2, shadeSpec.tile.scaleY);
                    LineBorder lineBorder = new LineBorder(EnumPropertyValue.of(leftEdge), EnumPropertyValue.of(rightEdge), leftColor, rightColor, leftWidth, rightWidth);
                    fill1 = new ShadeFill(seqKey, trim, lineBorder);
                } else
                if(shadeSpec.stretch != null)
                {
                    // A stretch without fillRect passes null insets to ShadeFill, unlike an absent
                    // stretch, which gives no fill at all.
                    Insets border = null;
                    if(shadeSpec.stretch.fillRect != null)
                    {
                        int left = shadeSpec.stretch.fillRect.left;
                        int top = shadeSpec.stretch.fillRect.top;
                        int right = shadeSpec.stretch.fillRect.right;
                        int bottom = shadeSpec.stretch.fillRect.bottom;
                        border = new Insets(left, top, right, bottom);
                    }
                    fill1 = new ShadeFill(seqKey, trim, border);
                } else
                {
                    fill1 = null;
                }
                builder.addDefaultFill(fill1);
            } else
            if(entry instanceof FillChoice.Pattern)
            {
                // Pct5 is the pattern used when no preset is given.
                ColorSchemeType pattern = ColorSchemeType.Pct5;
                FillChoice.Pattern patternSpec = (FillChoice.Pattern)entry;
                if(patternSpec.preset != null)
                    pattern = ValueConverters.toPatternType(patternSpec.preset);
                DrawingColor background = ColorConverter.toColor(patternSpec.background);
                DrawingColor foreground = ColorConverter.toColor(patternSpec.foreground);
                // PatternFill takes the foreground before the background, the reverse of the
                // conversion order above.
                builder.addDefaultFill(new PatternFill(pattern, foreground, background));
            } else
            if(entry instanceof NoFillSpec)
                builder.addDefaultFill(ShapeNoFill.getInstance());
        }

        // Unchecked cast: every line entry must be LineProperties. Each one is turned into a
        // StylePropertySet and appended to builder.styles.
        for(LineProperties lineSpec : (List<LineProperties>)entrySpec.lines.entries)
        {
            StylePropertySet lineStyle = LineConverter.createLine(lineSpec);
            builder.styles.add(lineStyle);
        }

        // Entry contents are not read; one fresh DefaultProperties is appended per entry, so
        // builder.defaults grows by the list's size.
        for(Object entry : entrySpec.defaults.entries)
        {
            DefaultProperties defaultProperties = new DefaultProperties();
            builder.defaults.add(defaultProperties);
        }

        // Same dispatch as the default-fill loop, down to the null fills for bare gradients and
        // pictures, but every result goes to addFill.
        for(Object entry : entrySpec.fills.entries)
        {
            if(entry instanceof NoLineSpec)
                builder.addFill(ShapeNoLine.getInstance());
            else
            if(entry instanceof ColorSpec)
            {
                DrawingColor color = ColorConverter.toColor((ColorSpec)entry);
                builder.addFill(new SolidFill(color));
            } else
            if(entry instanceof GradientFillProperties)
            {
                GradientFillProperties gradientSpec = (GradientFillProperties)entry;
                Fill fill = null;
                if(gradientSpec.linear != null)
                    fill = FillFactory.createAngledGradient(gradientSpec);
                else
                if(gradientSpec.path != null)
                    fill = FillFactory.createPathGradient(gradientSpec);
                builder.addFill(fill);
            } else
            if(entry instanceof PictureFillProperties)
            {
                PictureFillProperties shadeSpec = (PictureFillProperties)entry;
                String s = null;
                if(shadeSpec.blip != null)
                    s = TargetResolver.resolve(context, shadeSpec.blip.embedId);
                ContainerKey key = new ContainerKey(owner.type, s);
                SequenceKey seqKey = (SequenceKey)cache.get(key);
                Insets trim = null;
                if(shadeSpec.sourceRect != null)
                {
                    int left = shadeSpec.sourceRect.left;
                    int top = shadeSpec.sourceRect.top;
                    int right = shadeSpec.sourceRect.right;
                    int bottom = shadeSpec.sourceRect.bottom;
                    trim = new Insets(left, top, right, bottom);
                }
                ShadeFill fill1;
                if(shadeSpec.tile != null)
                {
                    AnchorGrid leftEdge = ValueConverters.toAnchorGrid(shadeSpec.tile.alignment);
                    GridDirection rightEdge = ValueConverters.toGridDirection(shadeSpec.tile.flip);
                    UnitValue leftColor = UnitValue.of(shadeSpec.tile.offsetX);
                    UnitValue rightColor = UnitValue.of(shadeSpec.tile.offsetY);
                    WidthValue leftWidth = WidthValue.of(2, shadeSpec.tile.scaleX);
                    WidthValue rightWidth = WidthValue.of(2, shadeSpec.tile.scaleY);
                    LineBorder lineBorder = new LineBorder(EnumPropertyValue.of(leftEdge), EnumPropertyValue.of(rightEdge), leftColor, rightColor, leftWidth, rightWidth);
                    fill1 = new ShadeFill(seqKey, trim, lineBorder);
                } else
                if(shadeSpec.stretch != null)
                {
                    Insets border = null;
                    if(shadeSpec.stretch.fillRect != null)
                    {
                        int left = shadeSpec.stretch.fillRect.left;
                        int top = shadeSpec.stretch.fillRect.top;
                        int right = shadeSpec.stretch.fillRect.right;
                        int bottom = shadeSpec.stretch.fillRect.bottom;
                        border = new Insets(left, top, right, bottom);
                    }
                    fill1 = new ShadeFill(seqKey, trim, border);
                } else
                {
                    fill1 = null;
                }
                builder.addFill(fill1);
            } else
            if(entry instanceof FillChoice.Pattern)
            {
                ColorSchemeType pattern = ColorSchemeType.Pct5;
                FillChoice.Pattern patternSpec = (FillChoice.Pattern)entry;
                if(patternSpec.preset != null)
                    pattern = ValueConverters.toPatternType(patternSpec.preset);
                DrawingColor background = ColorConverter.toColor(patternSpec.background);
                DrawingColor foreground = ColorConverter.toColor(patternSpec.foreground);
                builder.addFill(new PatternFill(pattern, foreground, background));
            } else
            if(entry instanceof NoFillSpec)
                builder.addFill(ShapeNoFill.getInstance());
        }

    }
}

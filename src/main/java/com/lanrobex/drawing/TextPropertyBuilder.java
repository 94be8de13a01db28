/*
 * Builds a new RunPropertySet of paragraph settings, keys 201 to 219, for one text level. Each
 * setting is resolved through a cascade: the direct textStyle when its flag bit is set, then the
 * entry at that level in the list phType selects (body for 0 and 6, title for 1, 5, 7 and 8, other
 * for 4), then, for title and other only, that list's entry 0, then a fixed default. Bullet fonts
 * come from the font map. Bullet colours go through resolveColor, which can consult the scheme
 * given to the constructor.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TextPropertyBuilder
{
        /**
         * Scheme source for colour indices whose top byte holds a type; it may be null, and
         * resolveColor then uses every index raw.
         */
        private TextStyles themeColors;
        /**
         * Font lookup keyed by Integer font id, read only when a bullet is emitted; its values are
         * cast to PropertyTypes at that point.
         */
        private Map fontMap;

        /**
         * Both arguments are stored by reference and never reassigned afterwards.
         */
        public TextPropertyBuilder(Map fonts, TextStyles text)
        {
                fontMap = fonts;
                themeColors = text;
        }

        /**
         * level picks the entry in the chosen list and is also stored under key 203. textStyle may
         * be null, and each list is read only when phType selects it. A phType outside 0, 1, 4, 5,
         * 6, 7 and 8 leaves textStyle as the only source, so unset values fall to their defaults
         * and key 205 is not written at all.
         */
        public RunPropertySet buildTextProperties(int level, int phType, TextProperties textStyle,
                        GuideRef bodyStyleList, GuideRef titleStyleList, GuideRef otherStyleList)
        {
                TextProperties bodyStyle = null;

                // Body types 0 and 6 take only the entry whose index equals level. There is no
                // entry-0 fallback for the body list, so a level of size() or more, or a negative
                // level, leaves bodyStyle null.
                if ((6 == phType || 0 == phType) && bodyStyleList != null)
                {
                        // The array is indexed only at position level, and only while level is
                        // below size().
                        StyleEntry[] bodyLevelStyles = bodyStyleList.getEntries();
                        for (int i = 0; i != bodyStyleList.size(); i++)
                        {
                                if (level == i)
                                {
                                        bodyStyle = bodyLevelStyles[i].properties;
                                        break;
                                }
                        }
                }

                TextProperties titleStyle = null;
                TextProperties titleStyleDefault = null;

                if ((5 == phType || 7 == phType || 8 == phType || 1 == phType)
                                && titleStyleList != null)
                {
                        StyleEntry[] titleLevelStyles = titleStyleList.getEntries();
                        // Entry 0 is captured before the level test, so titleStyleDefault is set
                        // whenever the list is non-empty. For level 2 in a five-entry list it
                        // holds entry 0 and titleStyle holds entry 2; for level 0 both point at
                        // entry 0.
                        for (int i = 0; i != titleStyleList.size(); i++)
                        {
                                if (0 == i)
                                {
                                        titleStyleDefault = titleLevelStyles[i].properties;
                                }

                                if (level == i)
                                {
                                        titleStyle = titleLevelStyles[i].properties;
                                        break;
                                }
                        }
                }

                TextProperties otherStyle = null;
                TextProperties otherStyleDefault = null;

                // Type 4 mirrors the title search, again keeping entry 0 as a fallback when level
                // has no entry.
                if (4 == phType && otherStyleList != null)
                {
                        StyleEntry[] otherLevelStyles = otherStyleList.getEntries();
                        for (int i = 0; i != otherStyleList.size(); i++)
                        {
                                if (0 == i)
                                {
                                        otherStyleDefault = otherLevelStyles[i].properties;
                                }

                                if (level == i)
                                {
                                        otherStyle = otherLevelStyles[i].properties;
                                        break;
                                }
                        }
                }

                // Every branch below writes into this fresh set; nothing is carried between calls.
                RunPropertySet runProps = new RunPropertySet();

                int width = 0;
                int indent = 0;
                // Each setting follows the same cascade. The direct style wins when it has the
                // bit, else the level style for the phType group, else (title and other only) the
                // entry-0 style, else the initial value. Bit 256 gates marL, and a style lacking
                // the bit is passed over even if its marL holds a value.
                if (textStyle != null && textStyle.hasFlag(256))
                {
                        width = textStyle.marL;
                }
                else
                {
                        // The fallback branch is picked by phType, not by which lists were found,
                        // so a body type with a null body list keeps width 0.
                        if (6 == phType || 0 == phType)
                        {
                                if (bodyStyle != null && bodyStyle.hasFlag(256))
                                {
                                        width = bodyStyle.marL;
                                }
                        }
                        else if (5 == phType
                                        || 7 == phType
                                        || 8 == phType
                                        || 1 == phType)
                        {
                                if (titleStyle != null && titleStyle.hasFlag(256))
                                {
                                        width = titleStyle.marL;
                                }
                                else if (titleStyleDefault != null
                                                && titleStyleDefault.hasFlag(256))
                                {
                                        // Reached only when the level entry is missing or lacks
                                        // the bit; for level 0 it is the same entry, so this
                                        // branch then adds nothing.
                                        width = titleStyleDefault.marL;
                                }
                        }
                        else if (4 == phType)
                        {
                                if (otherStyle != null && otherStyle.hasFlag(256))
                                {
                                        width = otherStyle.marL;
                                }
                                else if (otherStyleDefault != null
                                                && otherStyleDefault.hasFlag(256))
                                {
                                        width = otherStyleDefault.marL;
                                }
                        }
                }

                // Bit 1024 gates indent through the same cascade, resolved independently of width,
                // so the two may come from different styles.
                if (textStyle != null && textStyle.hasFlag(1024))
                {
                        indent = textStyle.indent;
                }
                else
                {
                        if (6 == phType || 0 == phType)
                        {
                                if (bodyStyle != null && bodyStyle.hasFlag(1024))
                                {
                                        indent = bodyStyle.indent;
                                }
                        }
                        else if (5 == phType
                                        || 7 == phType
                                        || 8 == phType
                                        || 1 == phType)
                        {
                                if (titleStyle != null && titleStyle.hasFlag(1024))
                                {
                                        indent = titleStyle.indent;
                                }
                                else if (titleStyleDefault != null
                                                && titleStyleDefault.hasFlag(1024))
                                {
                                        indent = titleStyleDefault.indent;
                                }
                        }
                        else if (4 == phType)
                        {
                                if (otherStyle != null && otherStyle.hasFlag(1024))
                                {
                                        indent = otherStyle.indent;
                                }
                                else if (otherStyleDefault != null
                                                && otherStyleDefault.hasFlag(1024))
                                {
                                        indent = otherStyleDefault.indent;
                                }
                        }
                }

                // 12700 / 8 = 1587.5
                float emusperpt = 12700F;
                // Raw values are multiplied by 1587.5: a marL of 576 gives 914400, and the int
                // cast drops the half, so 1 gives 1587.
                emusperpt /= 8;
                runProps.put(201, WidthValue.of(2, (int) (width * emusperpt)));
                // Key 204 holds indent minus width, not indent itself. With indent 0 and width 576
                // it is (0 - 576) * 1587.5 = -914400, so an indent left of the margin comes out
                // negative.
                runProps.put(204, WidthValue.of(2, (int) ((indent - width) * emusperpt)));
                // The level is stored raw, without scaling.
                runProps.put(203, IntPropertyValue.of(level));

                TextAlignment horizAlign;

                // Alignment is the one setting whose default depends on phType: body types start
                // at Center, title and other at Left. Any other phType writes no key 205 unless
                // textStyle sets bit 2048.
                if (textStyle != null && textStyle.hasFlag(2048))
                {
                        horizAlign = AlignmentMapper.toTextAlignment(textStyle.alignment);

                        // A direct alignment is written at once, skipping the phType defaults
                        // entirely.
                        runProps.put(205, EnumPropertyValue.of(horizAlign));
                }
                else
                {
                        if (6 == phType || 0 == phType)
                        {
                                horizAlign = TextAlignment.Center;

                                if (bodyStyle != null && bodyStyle.hasFlag(2048))
                                {
                                        horizAlign = AlignmentMapper.toTextAlignment(bodyStyle.alignment);
                                }

                                runProps.put(205, EnumPropertyValue.of(horizAlign));
                        }
                        else if (5 == phType
                                        || 7 == phType
                                        || 8 == phType
                                        || 1 == phType)
                        {
                                horizAlign = TextAlignment.Left;

                                if (titleStyle != null && titleStyle.hasFlag(2048))
                                {
                                        horizAlign = AlignmentMapper.toTextAlignment(titleStyle.alignment);
                                }
                                else if (titleStyleDefault != null
                                                && titleStyleDefault.hasFlag(2048))
                                {
                                        horizAlign = AlignmentMapper.toTextAlignment(titleStyleDefault.alignment);
                                }

                                runProps.put(205, EnumPropertyValue.of(horizAlign));
                        }
                        else if (4 == phType)
                        {
                                horizAlign = TextAlignment.Left;

                                if (otherStyle != null && otherStyle.hasFlag(2048))
                                {
                                        horizAlign = AlignmentMapper.toTextAlignment(otherStyle.alignment);
                                }
                                else if (otherStyleDefault != null
                                                && otherStyleDefault.hasFlag(2048))
                                {
                                        horizAlign = AlignmentMapper.toTextAlignment(otherStyleDefault.alignment);
                                }

                                runProps.put(205, EnumPropertyValue.of(horizAlign));
                        }
                }

                // Bit 32768 selects defaultTabSize. Unlike the margins it is stored unscaled, so
                // 576 is written as 576 under the same first argument 2.
                int tabSize = 0;
                if (textStyle != null && textStyle.hasFlag(32768))
                {
                        tabSize = textStyle.defaultTabSize;
                }
                else
                {
                        if (6 == phType || 0 == phType)
                        {
                                if (bodyStyle != null && bodyStyle.hasFlag(32768))
                                {
                                        tabSize = bodyStyle.defaultTabSize;
                                }
                        }
                        else if (5 == phType
                                        || 7 == phType
                                        || 8 == phType
                                        || 1 == phType)
                        {
                                if (titleStyle != null && titleStyle.hasFlag(32768))
                                {
                                        tabSize = titleStyle.defaultTabSize;
                                }
                                else if (titleStyleDefault != null
                                                && titleStyleDefault.hasFlag(32768))
                                {
                                        tabSize = titleStyleDefault.defaultTabSize;
                                }
                        }
                        else if (4 == phType)
                        {
                                if (otherStyle != null && otherStyle.hasFlag(32768))
                                {
                                        tabSize = otherStyle.defaultTabSize;
                                }
                                else if (otherStyleDefault != null
                                                && otherStyleDefault.hasFlag(32768))
                                {
                                        tabSize = otherStyleDefault.defaultTabSize;
                                }
                        }
                }

                runProps.put(206, WidthValue.of(2, tabSize));

                boolean wrapText = false;
                // Only a boolFlag of exactly 1 yields true; 0, 2 or any other stored value gives
                // false, and with no source the default is false.
                if (textStyle != null && textStyle.hasFlag(2097152))
                {
                        wrapText = 1 == textStyle.boolFlag;
                }
                else
                {
                        if (6 == phType || 0 == phType)
                        {
                                if (bodyStyle != null && bodyStyle.hasFlag(2097152))
                                {
                                        wrapText = 1 == bodyStyle.boolFlag;
                                }
                        }
                        else if (5 == phType
                                        || 7 == phType
                                        || 8 == phType
                                        || 1 == phType)
                        {
                                if (titleStyle != null && titleStyle.hasFlag(2097152))
                                {
                                        wrapText = 1 == titleStyle.boolFlag;
                                }
                                else if (titleStyleDefault != null
                                                && titleStyleDefault.hasFlag(2097152))
                                {
                                        wrapText = 1 == titleStyleDefault.boolFlag;
                                }
                        }
                        else if (4 == phType)
                        {
                                if (otherStyle != null && otherStyle.hasFlag(2097152))
                                {
                                        wrapText = 1 == otherStyle.boolFlag;
                                }
                                else if (otherStyleDefault != null
                                                && otherStyleDefault.hasFlag(2097152))
                                {
                                        wrapText = 1 == otherStyleDefault.boolFlag;
                                }
                        }
                }

                runProps.put(207, BooleanPropertyValue.valueOf(wrapText));

                boolean fontAlignEnabled = true;
                // Bit 131072 reads the first packed flag; when no style sets the bit, the value
                // stays true.
                if (textStyle != null && textStyle.hasFlag(131072))
                {
                        fontAlignEnabled = textStyle.flags.getFirst();
                }
                else
                {
                        if (6 == phType || 0 == phType)
                        {
                                if (bodyStyle != null && bodyStyle.hasFlag(131072))
                                {
                                        fontAlignEnabled = bodyStyle.flags.getFirst();
                                }
                        }
                        else if (5 == phType
                                        || 7 == phType
                                        || 8 == phType
                                        || 1 == phType)
                        {
                                if (titleStyle != null && titleStyle.hasFlag(131072))
                                {
                                        fontAlignEnabled = titleStyle.flags.getFirst();
                                }
                                else if (titleStyleDefault != null
                                                && titleStyleDefault.hasFlag(131072))
                                {
                                        fontAlignEnabled = titleStyleDefault.flags.getFirst();
                                }
                        }
                        else if (4 == phType)
                        {
                                if (otherStyle != null && otherStyle.hasFlag(131072))
                                {
                                        fontAlignEnabled = otherStyle.flags.getFirst();
                                }
                                else if (otherStyleDefault != null
                                                && otherStyleDefault.hasFlag(131072))
                                {
                                        fontAlignEnabled = otherStyleDefault.flags.getFirst();
                                }
                        }
                }

                runProps.put(208, BooleanPropertyValue.valueOf(fontAlignEnabled));

                VerticalAlignment vertAlign = VerticalAlignment.Automatic;
                // Bit 65536 maps verticalAlignment through AlignmentMapper; with no source the
                // value stays Automatic.
                if (textStyle != null && textStyle.hasFlag(65536))
                {
                        vertAlign = AlignmentMapper.toVerticalAlignment(textStyle.verticalAlignment);
                }
                else
                {
                        if (6 == phType || 0 == phType)
                        {
                                if (bodyStyle != null && bodyStyle.hasFlag(65536))
                                {
                                        vertAlign = AlignmentMapper.toVerticalAlignment(bodyStyle.verticalAlignment);
                                }
                        }
                        else if (5 == phType
                                        || 7 == phType
                                        || 8 == phType
                                        || 1 == phType)
                        {
                                if (titleStyle != null && titleStyle.hasFlag(65536))
                                {
                                        vertAlign = AlignmentMapper.toVerticalAlignment(titleStyle.verticalAlignment);
                                }
                                else if (titleStyleDefault != null
                                                && titleStyleDefault.hasFlag(65536))
                                {
                                        vertAlign = AlignmentMapper.toVerticalAlignment(titleStyleDefault.verticalAlignment);
                                }
                        }
                        else if (4 == phType)
                        {
                                if (otherStyle != null && otherStyle.hasFlag(65536))
                                {
                                        vertAlign = AlignmentMapper.toVerticalAlignment(otherStyle.verticalAlignment);
                                }
                                else if (otherStyleDefault != null
                                                && otherStyleDefault.hasFlag(65536))
                                {
                                        vertAlign = AlignmentMapper.toVerticalAlignment(otherStyleDefault.verticalAlignment);
                                }
                        }
                }

                runProps.put(209, EnumPropertyValue.of(vertAlign));

                boolean ln_kinsoku = true;
                // Bit 262144 reads the second packed flag, which defaults to true.
                if (textStyle != null && textStyle.hasFlag(262144))
                {
                        ln_kinsoku = textStyle.flags.getSecond();
                }
                else
                {
                        if (6 == phType || 0 == phType)
                        {
                                if (bodyStyle != null && bodyStyle.hasFlag(262144))
                                {
                                        ln_kinsoku = bodyStyle.flags.getSecond();
                                }
                        }
                        else if (5 == phType
                                        || 7 == phType
                                        || 8 == phType
                                        || 1 == phType)
                        {
                                if (titleStyle != null && titleStyle.hasFlag(262144))
                                {
                                        ln_kinsoku = titleStyle.flags.getSecond();
                                }
                                else if (titleStyleDefault != null
                                                && titleStyleDefault.hasFlag(262144))
                                {
                                        ln_kinsoku = titleStyleDefault.flags.getSecond();
                                }
                        }
                        else if (4 == phType)
                        {
                                if (otherStyle != null && otherStyle.hasFlag(262144))
                                {
                                        ln_kinsoku = otherStyle.flags.getSecond();
                                }
                                else if (otherStyleDefault != null
                                                && otherStyleDefault.hasFlag(262144))
                                {
                                        ln_kinsoku = otherStyleDefault.flags.getSecond();
                                }
                        }
                }

                runProps.put(210, BooleanPropertyValue.valueOf(ln_kinsoku));

                boolean overflow = false;
                // Bit 524288 reads the third packed flag, which defaults to false.
                if (textStyle != null && textStyle.hasFlag(524288))
                {
                        overflow = textStyle.flags.getThird();
                }
                else
                {
                        if (6 == phType || 0 == phType)
                        {
                                if (bodyStyle != null && bodyStyle.hasFlag(524288))
                                {
                                        overflow = bodyStyle.flags.getThird();
                                }
                        }
                        else if (5 == phType
                                        || 7 == phType
                                        || 8 == phType
                                        || 1 == phType)
                        {
                                if (titleStyle != null && titleStyle.hasFlag(524288))
                                {
                                        overflow = titleStyle.flags.getThird();
                                }
                                else if (titleStyleDefault != null
                                                && titleStyleDefault.hasFlag(524288))
                                {
                                        overflow = titleStyleDefault.flags.getThird();
                                }
                        }
                        else if (4 == phType)
                        {
                                if (otherStyle != null && otherStyle.hasFlag(524288))
                                {
                                        overflow = otherStyle.flags.getThird();
                                }
                                else if (otherStyleDefault != null
                                                && otherStyleDefault.hasFlag(524288))
                                {
                                        overflow = otherStyleDefault.flags.getThird();
                                }
                        }
                }

                runProps.put(211, BooleanPropertyValue.valueOf(overflow));

                int lineSpacing = 0;
                // Bit 4096 selects lineSpacing, whose sign chooses the encoding below.
                if (textStyle != null && textStyle.hasFlag(4096))
                {
                        lineSpacing = textStyle.lineSpacing;
                }
                else
                {
                        if (6 == phType || 0 == phType)
                        {
                                if (bodyStyle != null && bodyStyle.hasFlag(4096))
                                {
                                        lineSpacing = bodyStyle.lineSpacing;
                                }
                        }
                        else if (5 == phType
                                        || 7 == phType
                                        || 8 == phType
                                        || 1 == phType)
                        {
                                if (titleStyle != null && titleStyle.hasFlag(4096))
                                {
                                        lineSpacing = titleStyle.lineSpacing;
                                }
                                else if (titleStyleDefault != null
                                                && titleStyleDefault.hasFlag(4096))
                                {
                                        lineSpacing = titleStyleDefault.lineSpacing;
                                }
                        }
                        else if (4 == phType)
                        {
                                if (otherStyle != null && otherStyle.hasFlag(4096))
                                {
                                        lineSpacing = otherStyle.lineSpacing;
                                }
                                else if (otherStyleDefault != null
                                                && otherStyleDefault.hasFlag(4096))
                                {
                                        lineSpacing = otherStyleDefault.lineSpacing;
                                }
                        }
                }

                // Negative values are absolute sizes, others are percentages
                if (lineSpacing < 0)
                {
                        // A negative value is negated and multiplied by 12 under first argument 3,
                        // so -10 becomes 120.
                        runProps.put(212,
                                        WidthValue.of(3, -(lineSpacing * 12)));

                }
                else
                {
                        // Zero and positive values are multiplied by 1000 under first argument 1,
                        // so 100 becomes 100000 and 0 stays 0.
                        runProps.put(212, WidthValue.of(1,
                                        lineSpacing * 1000));
                }

                int space_before = 0;
                // Bit 8192 selects spaceBefore, which is encoded with the same sign rule and
                // factors as line spacing.
                if (textStyle != null && textStyle.hasFlag(8192))
                {
                        space_before = textStyle.spaceBefore;
                }
                else
                {
                        if (6 == phType || 0 == phType)
                        {
                                if (bodyStyle != null && bodyStyle.hasFlag(8192))
                                {
                                        space_before = bodyStyle.spaceBefore;
                                }
                        }
                        else if (5 == phType
                                        || 7 == phType
                                        || 8 == phType
                                        || 1 == phType)
                        {
                                if (titleStyle != null && titleStyle.hasFlag(8192))
                                {
                                        space_before = titleStyle.spaceBefore;
                                }
                                else if (titleStyleDefault != null
                                                && titleStyleDefault.hasFlag(8192))
                                {
                                        space_before = titleStyleDefault.spaceBefore;
                                }
                        }
                        else if (4 == phType)
                        {
                                if (otherStyle != null && otherStyle.hasFlag(8192))
                                {
                                        space_before = otherStyle.spaceBefore;
                                }
                                else if (otherStyleDefault != null
                                                && otherStyleDefault.hasFlag(8192))
                                {
                                        space_before = otherStyleDefault.spaceBefore;
                                }
                        }
                }

                // Example: -6 becomes 72 with argument 3, and 20 becomes 20000 with argument 1.
                if (space_before < 0)
                {
                        runProps.put(213, WidthValue.of(3,
                                        -(space_before * 12)));
                }
                else
                {
                        runProps.put(213, WidthValue.of(1,
                                        space_before * 1000));
                }

                int space_within = 0;
                // Bit 16384 selects spaceWithin, cascaded the same way.
                if (textStyle != null && textStyle.hasFlag(16384))
                {
                        space_within = textStyle.spaceWithin;
                }
                else
                {
                        if (6 == phType || 0 == phType)
                        {
                                if (bodyStyle != null && bodyStyle.hasFlag(16384))
                                {
                                        space_within = bodyStyle.spaceWithin;
                                }
                        }
                        else if (5 == phType
                                        || 7 == phType
                                        || 8 == phType
                                        || 1 == phType)
                        {
                                if (titleStyle != null && titleStyle.hasFlag(16384))
                                {
                                        space_within = titleStyle.spaceWithin;
                                }
                                else if (titleStyleDefault != null
                                                && titleStyleDefault.hasFlag(16384))
                                {
                                        space_within = titleStyleDefault.spaceWithin;
                                }
                        }
                        else if (4 == phType)
                        {
                                if (otherStyle != null && otherStyle.hasFlag(16384))
                                {
                                        space_within = otherStyle.spaceWithin;
                                }
                                else if (otherStyleDefault != null
                                                && otherStyleDefault.hasFlag(16384))
                                {
                                        space_within = otherStyleDefault.spaceWithin;
                                }
                        }
                }

                // Both branches here use first argument 3. A negative value is multiplied by 12,
                // so -5 becomes 60, while a non-negative value is multiplied by 100, not 1000, so
                // 90 becomes 9000.
                if (space_within < 0)
                {
                        runProps.put(214, WidthValue.of(3,
                                        -(space_within * 12)));
                }
                else
                {
                        runProps.put(214, WidthValue.of(3,
                                        space_within * 100));
                }

                // Bullet defaults are the scheme text colour, font id 0 and scale 100. bulletChar
                // stays null unless some style sets bit 128, and that later decides whether keys
                // 215 to 217 are written.
                DrawingColor bulletColor = DrawingColor.fromSchemeColor(SchemeColor.TextColor);
                // A null bullet character means "no bullet".
                Character bulletChar = null;
                short bulletFont = 0;
                short bulletSz = 100;

                // Body placeholder types (0 and 6) never get a bullet here.
                if (5 == phType
                           || 7 == phType
                           || 8 == phType
                           || 1 == phType)
                {
                        // Title types need a non-null, enabled textStyle for any bullet setting.
                        // When it is disabled, the title level styles are not consulted either,
                        // and no bullet results. Char, colour, scale and font then each cascade
                        // separately from textStyle to titleStyle to titleStyleDefault, so one
                        // bullet can mix sources.
                        if (null != textStyle && textStyle.isEnabled())
                        {
                                // The stored bulletChar is narrowed to char by the cast.
                                if (textStyle.hasFlag(128))
                                        bulletChar = (char) textStyle.bulletChar;
                                else if (titleStyle != null && titleStyle.hasFlag(128))
                                        bulletChar = (char) titleStyle.bulletChar;
                                else if (titleStyleDefault != null && titleStyleDefault.hasFlag(128)) // inherit from default local style
                                        bulletChar = (char) titleStyleDefault.bulletChar;

                                // Bit 32 takes the colour from the style's font index;
                                // toBulletColor keeps the current value when that index is -1.
                                if (textStyle.hasFlag(32))
                                        bulletColor = toBulletColor(textStyle.font.index, bulletColor);
                                else if (titleStyle != null && titleStyle.hasFlag(32))
                                        bulletColor = toBulletColor(titleStyle.font.index, bulletColor);
                                else if (titleStyleDefault != null && titleStyleDefault.hasFlag(32)) // inherit from default local style
                                        bulletColor = toBulletColor(titleStyleDefault.font.index, bulletColor);

                                // Bit 64 supplies bulletScale; a stored 0 is turned into 100 when
                                // written.
                                if (textStyle.hasFlag(64))
                                        bulletSz = textStyle.bulletScale;
                                else if (titleStyle != null && titleStyle.hasFlag(64))
                                        bulletSz = titleStyle.bulletScale;
                                else if (titleStyleDefault != null && titleStyleDefault.hasFlag(64))
                                        bulletSz = titleStyleDefault.bulletScale;

                                // Bit 16 supplies the bullet font id, which is later looked up in
                                // fontMap.
                                if (textStyle.hasFlag(16))
                                        bulletFont = textStyle.fontId;
                                else if (titleStyle != null && titleStyle.hasFlag(16))
                                        bulletFont = titleStyle.fontId;
                                else if (titleStyleDefault != null && titleStyleDefault.hasFlag(16)) // inherit from default local style
                                        bulletFont = titleStyleDefault.fontId;
                        }
                }
                else if (4 == phType)
                {
                        // Type 4 applies the same enabled gate and four separate cascades through
                        // otherStyle and otherStyleDefault.
                        if (null != textStyle && textStyle.isEnabled())
                        {
                                if (textStyle.hasFlag(128))
                                        bulletChar = (char) textStyle.bulletChar;
                                else if (otherStyle != null && otherStyle.hasFlag(128))
                                        bulletChar = (char) otherStyle.bulletChar;
                                else if (otherStyleDefault != null && otherStyleDefault.hasFlag(128)) // inherit from default local style
                                        bulletChar = (char) otherStyleDefault.bulletChar;

                                if (textStyle.hasFlag(32))
                                        bulletColor = toBulletColor(textStyle.font.index, bulletColor);
                                else if (otherStyle != null && otherStyle.hasFlag(32))
                                        bulletColor = toBulletColor(otherStyle.font.index, bulletColor);
                                else if (otherStyleDefault != null && otherStyleDefault.hasFlag(32)) // inherit from default local style
                                        bulletColor = toBulletColor(otherStyleDefault.font.index, bulletColor);

                                if (textStyle.hasFlag(64))
                                        bulletSz = textStyle.bulletScale;
                                else if (otherStyle != null && otherStyle.hasFlag(64))
                                        bulletSz = otherStyle.bulletScale;
                                else if (otherStyleDefault != null && otherStyleDefault.hasFlag(64))
                                        bulletSz = otherStyleDefault.bulletScale;

                                if (textStyle.hasFlag(16))
                                        bulletFont = textStyle.fontId;
                                else if (otherStyle != null && otherStyle.hasFlag(16))
                                        bulletFont = otherStyle.fontId;
                                else if (otherStyleDefault != null && otherStyleDefault.hasFlag(16))
                                        bulletFont = otherStyleDefault.fontId;
                        }
                }
                else if (0 != phType && 6 != phType)
                {
                        // Types other than 0, 4, 6 and the title set have no style list, so only
                        // textStyle's own bits count here.
                        if (null != textStyle && textStyle.isEnabled())
                        {
                                if (textStyle.hasFlag(128))
                                        bulletChar = (char) textStyle.bulletChar;

                                if (textStyle.hasFlag(32))
                                        bulletColor = toBulletColor(textStyle.font.index, bulletColor);

                                if (textStyle.hasFlag(64))
                                        bulletSz = textStyle.bulletScale;

                                if (textStyle.hasFlag(16))
                                        bulletFont = textStyle.fontId;
                        }
                }

                // Colour, size and font are written only when some style set a bullet character.
                if (null != bulletChar)
                {
                        runProps.put(215, bulletColor);
                        // A scale of 0 is treated as 100 and then multiplied by 1000: 0 and 100
                        // both give 100000, and 75 gives 75000.
                        runProps.put(216, WidthValue.of(1, 
                        				(0 == bulletSz ? 100 : bulletSz) * 1000));
                        // The font id is boxed as an Integer key. An id absent from fontMap makes
                        // get return null, which is cast and handed to StyleValue as is.
                        runProps.put(217, new StyleValue(
                        				(PropertyTypes)fontMap.get(new Integer(bulletFont))));

                        // Key 218 gets the character only when textStyle itself set bit 128. A
                        // character inherited from a title or other style still triggers keys 215
                        // to 217 but leaves 218 unwritten.
                        if (textStyle != null && textStyle.hasFlag(128))
                        {
                                runProps.put(218, CharacterColor.of(bulletChar.charValue()));
                        }
                }
                else
                {
                        // With no bullet character, key 218 carries NoColorChoice instead.
                        runProps.put(218, NoColorChoice.instance());
                }

                // The default is an empty tab list, written as is when no consulted style sets bit
                // 1048576.
                ShapeList tl = new ShapeList(new ArrayList());

                // Each tab entry becomes a TabStop with its mapped alignment. The loop runs to
                // tabs.count, not the array length, so array entries beyond count are ignored.
                if (null != textStyle && textStyle.hasFlag(1048576))
                {
                        // A new list is built per source, so the result never reuses a list held
                        // by a style.
                        List shapes = new ArrayList();
                        short numTabs = textStyle.tabs.count;
                        TabEntry[] tabsArr = textStyle.tabs.entries;

                        for (int i = 0; i != numTabs; i++)
                        {
                                // Positions keep their raw units; unlike margins they are not
                                // multiplied by 1587.5.
                                short position = tabsArr[i].position;
                                TabAlignment alignment = AlignmentMapper
                                                .toTabAlignment(tabsArr[i].alignment);
                                shapes.add(new TabStop(position, alignment));
                        }

                        tl = new ShapeList(shapes);
                }
                else
                {
                        // The same loop repeats for the body, title and other cascades. The first
                        // source with the bit supplies the whole list, with no merging of entries
                        // across sources.
                        if (6 == phType || 0 == phType)
                        {
                                if (bodyStyle != null && bodyStyle.hasFlag(1048576))
                                {
                                        List shapes = new ArrayList();
                                        short numTabs = bodyStyle.tabs.count;
                                        TabEntry[] tabsArr = bodyStyle.tabs.entries;

                                        for (int i = 0; i != numTabs; i++)
                                        {
                                                short position = tabsArr[i].position;
                                                TabAlignment alignment = AlignmentMapper
                                                                .toTabAlignment(tabsArr[i].alignment);
                                                shapes.add(new TabStop(position, alignment));
                                        }

                                        tl = new ShapeList(shapes);
                                }
                        }
                        else if (5 == phType
                                        || 7 == phType
                                        || 8 == phType
                                        || 1 == phType)
                        {
                                if (titleStyle != null && titleStyle.hasFlag(1048576))
                                {
                                        List shapes = new ArrayList();
                                        short numTabs = titleStyle.tabs.count;
                                        TabEntry[] tabsArr = titleStyle.tabs.entries;

                                        for (int i = 0; i != numTabs; i++)
                                        {
                                                short position = tabsArr[i].position;
                                                TabAlignment alignment = AlignmentMapper
                                                                .toTabAlignment(tabsArr[i].alignment);
                                                shapes.add(new TabStop(position, alignment));
                                        }

                                        tl = new ShapeList(shapes);
                                }
                                else if (titleStyleDefault != null
                                                && titleStyleDefault.hasFlag(1048576))
                                {
                                        List shapes = new ArrayList();
                                        short numTabs = titleStyleDefault.tabs.count;
                                        TabEntry[] tabsArr = titleStyleDefault.tabs.entries;

                                        for (int i = 0; i != numTabs; i++)
                                        {
                                                short position = tabsArr[i].position;
                                                TabAlignment alignment = AlignmentMapper
                                                                .toTabAlignment(tabsArr[i].alignment);
                                                shapes.add(new TabStop(position, alignment));
                                        }

                                        tl = new ShapeList(shapes);
                                }
                        }
                        else if (4 == phType)
                        {
                                if (otherStyle != null && otherStyle.hasFlag(1048576))
                                {
                                        List shapes = new ArrayList();
                                        short numTabs = otherStyle.tabs.count;
                                        TabEntry[] tabsArr = otherStyle.tabs.entries;

                                        for (int i = 0; i != numTabs; i++)
                                        {
                                                short position = tabsArr[i].position;
                                                TabAlignment alignment = AlignmentMapper
                                                                .toTabAlignment(tabsArr[i].alignment);
                                                shapes.add(new TabStop(position, alignment));
                                        }

                                        tl = new ShapeList(shapes);
                                }
                                else if (otherStyleDefault != null
                                                && otherStyleDefault.hasFlag(1048576))
                                {
                                        List shapes = new ArrayList();
                                        short numTabs = otherStyleDefault.tabs.count;
                                        TabEntry[] tabsArr = otherStyleDefault.tabs.entries;

                                        for (int i = 0; i != numTabs; i++)
                                        {
                                                short position = tabsArr[i].position;
                                                TabAlignment alignment = AlignmentMapper
                                                                .toTabAlignment(tabsArr[i].alignment);
                                                shapes.add(new TabStop(position, alignment));
                                        }

                                        tl = new ShapeList(shapes);
                                }
                        }
                }

                // Key 219 is written on every path, even when the list is empty.
                runProps.put(219, tl);

                // The set always has 201, 203, 204, 206 to 214 and 219; 205, 215 to 217 and 218
                // depend on the cases above.
                return runProps;
        }

        /**
         * Converts a stored colour index to a bullet colour, keeping fallback when the index
         * holds no colour.
         */
        private DrawingColor toBulletColor(int index, DrawingColor fallback)
        {
                // resolveColor returns null only for index -1, so every other index, including 0,
                // produces a colour from the rebuilt ARGB value.
                RgbColor rgb = resolveColor(index);
                return null == rgb ? fallback : DrawingColor.fromArgbHex(rgb.argb);
        }

        /**
         * Turns a stored colour index into an RgbColor, substituting a scheme colour for bare
         * top-byte type indices; returns null for -1.
         */
        private RgbColor resolveColor(int index)
        {
                if (-1 == index)
                {
                        // -1 marks an unset colour, and toBulletColor then keeps its fallback.
                        return null;
                }

                // A type index 0..7 in the top byte with the low 24 bits clear is looked up in the scheme
                int typeIndex = index >> 24;

                // Index 0 is excluded, so the scheme path covers types 1 to 7 only. 0x03000000
                // passes with typeIndex 3, while 0x03000001 has low bits set and is used raw. A
                // negative index shifts to a negative typeIndex and also stays raw.
                if (0 != index && 0 == index % (1 << 24) && typeIndex >= 0
                                && typeIndex <= 7 && null != themeColors)
                {
                        // The scheme's value replaces index and is then decoded like any raw
                        // index.
                        index = themeColors.resolveScheme(typeIndex);
                }

                // Only red, green and blue carry into the result, with alpha fixed at 255, so the
                // returned colour is opaque whatever alpha the decoded value held.
                RgbColor rcol = new RgbColor(index, true);
                return new RgbColor(rcol.getRed(), rcol.getGreen(), rcol.getBlue(),
                                255);
        }

}

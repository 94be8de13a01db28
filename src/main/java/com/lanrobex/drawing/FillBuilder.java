/*
 * Turns the fill attributes of one shape into a single FillProperty each time getFill runs, and
 * the constructor only stores its inputs. getFill first converts the optional picture through
 * toBlipFill and then tests for a forced no-fill. It then dispatches on spec.type to a solid fill,
 * the inline linear-gradient code, or the gradientRadial, frame, tile and pattern helpers, and
 * falls back to a white solid fill for any other type. Both gradient paths follow one recipe:
 * derive a first and second color, sometimes from the theme's gradient stops, parse an optional
 * preset color list, then let a FillUtils focus routine write the stops. Picture-based fills look
 * up the picture index through the resolver, and the chosen fill gets its rotate flag before it is
 * combined with the picture.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one FillProperty from a shape's fill attributes. fillType and patternType can force no fill,
 * spec.type picks solid, linear, radial, frame, tile or pattern, and the optional picture from
 * blipFill is attached to whatever results.
 */
public final class FillBuilder implements FillSource {
    /**
     * The constructor sets these fields and getFill reads them on every call. getFill copies them
     * into locals and never assigns them, so repeated calls on unchanged fields build equal fills.
     */
    short patternType;
    /**
     * Optional picture for the fill; toBlipFill uses it only when it and its imageId are both
     * non-null.
     */
    Picture blipFill;
    /**
     * Tested by its first letter only, ignoring case; when it is null, patternType decides whether
     * no fill is forced.
     */
    String fillType;
    /**
     * Source of the fill type, colors, opacities, angle, focus, method, rotate flag and image id
     * that steer every branch of getFill; a null value leads to the solid branch.
     */
    Hyperlink spec;
    String color;
    ShapeKind shapeType;
    ShapeLayout styleContext;
    /**
     * Used only to turn image ids into picture indexes, through indexOfPicture, which can throw
     * XmlParseException.
     */
    DocxReaderSink resolver;

    /**
     * Stores each argument as given, without validation. A null spec or color is handled later in
     * getFill, where a null spec selects the solid branch and a null color turns into white.
     */
    public FillBuilder(DocxReaderSink resolver, Picture blipFill,
                       short patternType, String fillType, Hyperlink spec,
                       String color, ShapeKind shapeType,
                       ShapeLayout styleContext) {
        this.resolver = resolver;
        this.blipFill = blipFill;
        this.patternType = patternType;
        this.fillType = fillType;
        this.spec = spec;
        this.color = color;
        this.shapeType = shapeType;
        this.styleContext = styleContext;
    }

    @Override
    public final FillProperty getFill() {
        // The picture is converted before any branch so that the early no-fill return can carry it
        // too, which means the picture lookup through the resolver happens on every call.
        BlipFill blip = toBlipFill(blipFill, resolver);
        // Local copies of the fields that the rest of the method reads instead. shapeTypeRect is
        // fixed to Rectangle and passed to the radial helper, which uses it whenever the focus
        // position is not centred.
        DocxReaderSink drawingBuilder = resolver;
        short p = patternType;
        String type = fillType;
        Hyperlink drawingFill = spec;
        String color = this.color;
        ShapeKind shapeType = this.shapeType;
        ShapeKind shapeTypeRect = ShapeKind.Rectangle;
        ShapeLayout styleContext1 = styleContext;
        FillProperty fill;
        // No fill takes priority over everything else: any fillType beginning with f or F, such as
        // "false" or "f", or, when fillType is null, a patternType of 19 or 75. A non-null
        // fillType that starts with another letter, such as "true", skips this test whatever
        // patternType holds.
        if ((type != null && type.toLowerCase().startsWith("f"))|| (19 == p && type == null) || (75 == p && type == null)) {
            fill = NoFill.getInstance();
            // no-fill keeps its default rotation
            return FillUtils.withBlip(blip, fill);
        } else if (drawingFill == null || drawingFill.type == null || drawingFill.type.equals("solid")) {
            // The solid branch is also reached when spec is null or has no type. The color string
            // goes through NumberParser.parseColor, and without a color the fill uses 0xFFFFFFFF,
            // the same white default the gradient code uses.
            int colref;
            if(color!=null)
                colref = NumberParser.parseColor(color);
            else
                colref = 0xFFFFFFFF;
            // Opacity can apply only when spec exists. The parsed value is wrapped in a
            // Percentage, the same conversion used for the other opacities in this class.
            if(drawingFill != null && drawingFill.opacity != null){
                int v = NumberParser.parseOpacity(drawingFill.opacity);
                fill = new SolidFillProperty(ColorValue.fromArgb(colref), Percentage.of(v));
            }
            else{
                fill = new SolidFillProperty(ColorValue.fromArgb(colref));
            }
        } else if (drawingFill != null && drawingFill.type!=null && drawingFill.type.equals("gradient")) {
            // Linear gradient. The builder gathers focus, angle, wrap mode, scaling, colors, color
            // type and stops, and it is built only at the end of this branch. Later calls can
            // replace earlier ones: a preset colors list overrides the color type chosen by the
            // second-color code.
            LinearGradientBuilder gradientBuilder = new LinearGradientBuilder();
            // The angle string is read with NumberParser.toInt and multiplied by 60000, so "45"
            // gives 2700000 and "-90" gives -5400000. The raw angle string is read again further
            // down to choose the focus routine.
            int degree = NumberParser.toInt(drawingFill.angle);
            // The focus is set on the builder only when present. The same string is also compared
            // literally below against "100%", "50%" and "-50%" to pick a FillUtils routine, so the
            // parsed focus and the chosen routine both depend on it.
            if (drawingFill.focus != null) {
                gradientBuilder.setFocus(IntProperty.valueOf(NumberParser.parseFocus(drawingFill.focus)));
            }
            gradientBuilder.degree = Angle.of(degree * 60000);

            // Clamp wrap mode is set unconditionally here, just as the radial helper does for its
            // gradients.
            gradientBuilder.setWrapMode(EnumProperty.of(TileMode.Clamp));

            // Scaling is turned off only when a fill extension whose type is exactly
            // "gradientUnscaled" is present. A missing extension, or one of any other type, leaves
            // the gradient scaled.
            if (drawingFill != null && drawingFill.fillExtension != null && drawingFill.fillExtension.type.equals("gradientUnscaled")) {
                gradientBuilder.scaled = BoolValue.FALSE;
            } else {
                gradientBuilder.scaled = BoolValue.TRUE;
            }

            // Both colors start as null and some paths below leave them null. One example is an
            // empty theme stop list together with a preset colors list; in that case the preset
            // list supplies the stops instead.
            ColorValue color1 = null;
            ColorValue color2 = null;
            // colref1 holds the parsed first color, or white when color is absent. The
            // theme-derived second color and the "fill darken" and "fill lighten" second colors
            // are built from it, not from color2.
            int colref1;
            if (color != null) {
                colref1 = NumberParser.parseColor(color);
                // The theme's gradient stops are used only when the whole chain from styleContext
                // down to the format scheme's gradientFill exists and color2 repeats color
                // exactly. Every other combination falls through to a plain parse of color, with
                // an alpha transform when opacity is set.
                if (styleContext1 != null && styleContext1.theme != null && styleContext1.theme.elements != null && styleContext1.theme.elements.formatScheme != null && styleContext1.theme.elements.formatScheme.gradientFill != null) {
                    if ((drawingFill.color2 != null) && (color.equals(drawingFill.color2))) {
                        List<GradientStopNode> gradientStop = styleContext1.theme.elements.formatScheme.gradientFill.stops;
                        if (gradientStop != null) {
                            if (gradientStop.size() > 0) {

                                // Stop 0 sets color1 only when there is no preset colors list and
                                // that stop's color has a shade or a tint. The shade value becomes
                                // a ColorScaleTransform and the tint value a ColorInvertTransform,
                                // each followed by an alpha transform when opacity is set.
                                if (drawingFill.colors == null && ((gradientStop.get(0).color != null) && ((gradientStop.get(0).color.shade != null) || (gradientStop.get(0).color.tint != null)))) {
                                    if (gradientStop.get(0).color.shade != null) {
                                        // A shade with a null value is skipped, so unless a usable
                                        // tint follows, color1 stays null. Integer.parseInt throws
                                        // NumberFormatException for a value that is not a plain
                                        // integer.
                                        if (gradientStop.get(0).color.shade.value != null) {
                                            int darkening = Integer.parseInt(gradientStop.get(0).color.shade.value);

                                            // The scale transform goes in before the alpha
                                            // transform, and ColorTransformList.fromList receives
                                            // them in that order.
                                            ArrayList colorTransforms = new ArrayList<>();
                                            colorTransforms.add(new ColorScaleTransform(darkening));
                                            if (drawingFill.opacity != null) {
                                                int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                                                colorTransforms.add(new AlphaTransform(alpha));
                                            }
                                            color1 = ColorValue.fromRgb(colref1, ColorTransformList.fromList(colorTransforms));
                                        }
                                    }
                                    // The tint is checked after the shade, so when both have
                                    // values the tinted result replaces the shaded one.
                                    if (gradientStop.get(0).color.tint != null) {
                                        if (gradientStop.get(0).color.tint.value != null) {
                                            int lightening = Integer.parseInt(gradientStop.get(0).color.tint.value);

                                            ArrayList colorTransforms = new ArrayList<>();
                                            colorTransforms.add(new ColorInvertTransform(lightening));
                                            if (drawingFill.opacity != null) {
                                                int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                                                colorTransforms.add(new AlphaTransform(alpha));
                                            }
                                            color1 = ColorValue.fromRgb(colref1, ColorTransformList.fromList(colorTransforms));
                                        }
                                    }
                                } else {
                                    // Stop 0 has neither shade nor tint, or a preset list exists.
                                    // color1 is then the plain parsed color: passed through
                                    // fromArgb without opacity, or through fromRgb with an alpha
                                    // transform when opacity is set.
                                    if (drawingFill.opacity == null) {
                                        color1 = ColorValue.fromArgb(NumberParser.parseColor(color));
                                    } else {
                                        int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                                        color1 = ColorValue.fromRgb(NumberParser.parseColor(color), ColorTransformList.of(new AlphaTransform(alpha)));
                                    }
                                }

                            } else {
                                // With an empty stop list, color1 is set only when there is no
                                // preset list. Otherwise it stays null and the preset stops parsed
                                // later take its place.
                                if (drawingFill.colors == null) {
                                    if (drawingFill.opacity == null) {
                                        color1 = ColorValue.fromArgb(NumberParser.parseColor(color));
                                    } else {
                                        int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                                        color1 = ColorValue.fromRgb(NumberParser.parseColor(color), ColorTransformList.of(new AlphaTransform(alpha)));
                                    }
                                }
                            }
                        } else {
                            // A null stop list falls back to the plain parse of color, whether or
                            // not a preset list exists.
                            if (drawingFill.opacity == null) {
                                color1 = ColorValue.fromArgb(NumberParser.parseColor(color));
                            } else {
                                int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                                color1 = ColorValue.fromRgb(NumberParser.parseColor(color), ColorTransformList.of(new AlphaTransform(alpha)));
                            }
                        }

                    } else {
                        // color2 is absent or differs from color, so the theme is not consulted
                        // and color is parsed directly.
                        if (drawingFill.opacity == null) {
                            color1 = ColorValue.fromArgb(NumberParser.parseColor(color));
                        } else {
                            int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                            color1 = ColorValue.fromRgb(NumberParser.parseColor(color), ColorTransformList.of(new AlphaTransform(alpha)));
                        }
                    }
                } else {
                    // Theme gradient information is missing somewhere along the chain, so the
                    // first color is the plain parsed color.
                    if (drawingFill.opacity == null) {
                        color1 = ColorValue.fromArgb(NumberParser.parseColor(color));
                    } else {
                        int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                        color1 = ColorValue.fromRgb(NumberParser.parseColor(color), ColorTransformList.of(new AlphaTransform(alpha)));
                    }
                }

            } else {
                // Without a color, the first color is white. colref1 is also set to white, so any
                // second color derived from the first color starts from white too.
                colref1 = 0xFFFFFFFF;
                if (drawingFill.opacity == null) {
                    color1 = ColorValue.white;
                } else {
                    int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                    color1 = ColorValue.fromRgb(0xFFFFFFFF, ColorTransformList.of(new AlphaTransform(alpha)));
                }

            }
            // color2 handling mirrors color1 but reads the second theme stop, uses opacity2
            // instead of opacity, and also sets the color type. Whenever theme gradient data
            // exists the gradient is two-color, even when a theme stop rather than color2 supplies
            // the value.
            if (drawingFill.color2 != null) {
                if (styleContext1 != null && styleContext1.theme != null && styleContext1.theme.elements != null && styleContext1.theme.elements.formatScheme != null && styleContext1.theme.elements.formatScheme.gradientFill != null) {
                    if ((color != null) && (color.equals(drawingFill.color2))) {
                        List<GradientStopNode> gradientStop = styleContext1.theme.elements.formatScheme.gradientFill.stops;

                        if (gradientStop != null) {
                            if (gradientStop.size() > 1) {
                                // Stop 1 is read only when the list has at least two entries. Its
                                // shade or tint is applied to colref1, the first color, so both
                                // ends of a theme gradient come from the same base color. A tint
                                // again replaces a shade when both are present.
                                if (drawingFill.colors == null && ((gradientStop.get(1).color != null) && ((gradientStop.get(1).color.shade != null) || (gradientStop.get(1).color.tint != null)))) {
                                    if (gradientStop.get(1).color.shade != null) {
                                        if (gradientStop.get(1).color.shade.value != null) {
                                            // Parsed with Integer.parseInt like the stop 0 values,
                                            // so text that is not a plain integer throws
                                            // NumberFormatException.
                                            int darkening = Integer.parseInt(gradientStop.get(1).color.shade.value);

                                            ArrayList colorTransforms = new ArrayList<>();
                                            colorTransforms.add(new ColorScaleTransform(darkening));
                                            if (drawingFill.opacity2 != null) {
                                                int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                                                colorTransforms.add(new AlphaTransform(alpha));
                                            }
                                            color2 = ColorValue.fromRgb(colref1, ColorTransformList.fromList(colorTransforms));
                                        }
                                    }
                                    if (gradientStop.get(1).color.tint != null) {
                                        if (gradientStop.get(1).color.tint.value != null) {
                                            int lightening = Integer.parseInt(gradientStop.get(1).color.tint.value);

                                            ArrayList colorTransforms = new ArrayList<>();
                                            colorTransforms.add(new ColorInvertTransform(lightening));
                                            if (drawingFill.opacity2 != null) {
                                                int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                                                colorTransforms.add(new AlphaTransform(alpha));
                                            }
                                            color2 = ColorValue.fromRgb(colref1, ColorTransformList.fromList(colorTransforms));
                                        }
                                    }
                                } else {

                                    // Stop 1 has no shade or tint, or a preset list exists, so
                                    // color2 is parsed from the color2 string itself.
                                    if (drawingFill.opacity2 == null) {
                                        color2 = ColorValue.fromArgb(NumberParser.parseColor(drawingFill.color2));
                                    } else {
                                        int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                                        color2 = ColorValue.fromRgb(NumberParser.parseColor(drawingFill.color2), ColorTransformList.of(new AlphaTransform(alpha)));
                                    }
                                }

                            } else {
                                // With fewer than two stops, color2 is set only when there is no
                                // preset list; otherwise it stays null.
                                if (drawingFill.colors == null) {
                                    if (drawingFill.opacity2 == null) {
                                        color2 = ColorValue.fromArgb(NumberParser.parseColor(drawingFill.color2));
                                    } else {
                                        int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                                        color2 = ColorValue.fromRgb(NumberParser.parseColor(drawingFill.color2), ColorTransformList.of(new AlphaTransform(alpha)));
                                    }
                                }
                            }

                        } else {
                            // A null stop list gives the plain parse of color2, with opacity2 as
                            // an alpha transform when set.
                            if (drawingFill.opacity2 == null) {
                                color2 = ColorValue.fromArgb(NumberParser.parseColor(drawingFill.color2));
                            } else {
                                int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                                color2 = ColorValue.fromRgb(NumberParser.parseColor(drawingFill.color2), ColorTransformList.of(new AlphaTransform(alpha)));
                            }
                        }

                    } else {
                        // color2 differs from color, so the theme stops are skipped even though
                        // theme data exists.
                        if (drawingFill.opacity2 == null) {
                            color2 = ColorValue.fromArgb(NumberParser.parseColor(drawingFill.color2));
                        } else {
                            int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                            color2 = ColorValue.fromRgb(NumberParser.parseColor(drawingFill.color2), ColorTransformList.of(new AlphaTransform(alpha)));
                        }
                    }
                    // Reached after every theme-data path, including those that left color2 null,
                    // so all of them are marked two-color.
                    gradientBuilder.setColorType(EnumProperty.of(FillColorType.TwoColors));
                } else {
                    // Without theme data, the "linear sigma" method lets color2 refer to the first
                    // color. "fill" reuses it unchanged, while "fill darken(N)" and "fill
                    // lighten(N)" derive new colors from it, and these three make the gradient
                    // one-color. Any other color2 is an ordinary second color and keeps the
                    // gradient two-color. The method comparison is exact and case-sensitive.
                    if (drawingFill.method != null && drawingFill.method.equals("linear sigma")) {
                        // The literal "fill" is matched before the contains checks, so "fill" on
                        // its own never reaches the darken or lighten parsing.
                        if (drawingFill.color2.equals("fill")) {
                            if (drawingFill.opacity2 == null) {
                                color2 = ColorValue.fromArgb(colref1);
                            } else {
                                int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                                color2 = ColorValue.fromRgb(colref1, ColorTransformList.of(new AlphaTransform(alpha)));
                            }
                            gradientBuilder.setColorType(EnumProperty.of(FillColorType.OneColor));
                        } else if (drawingFill.color2.contains("fill darken")) {
                            // Removes the keyword and the parentheses and parses what is left, so
                            // "fill darken(128)" yields 128. Any other leftover text, such as the
                            // space in "fill darken (128)", makes parseInt throw
                            // NumberFormatException.
                            int darkening = Integer.parseInt(drawingFill.color2.replace("fill darken", "").replace("(", "").replace(")", ""));
                            // Rescales N out of 256 onto a 0 to 100000 range: 128/256 is 0.5, and
                            // times 1000 times 100 that gives 50000, while 256 gives 100000. Float
                            // division keeps the fraction until the cast truncates it, so 1 gives
                            // 390.
                            darkening = (int)((float)darkening/256*1000*100);
                            ArrayList colorTransforms = new ArrayList<>();
                            colorTransforms.add(new ColorScaleTransform(darkening));
                            if (drawingFill.opacity2 != null) {
                                int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                                colorTransforms.add(new AlphaTransform(alpha));
                            }
                            // The darkened second color is built from colref1, the first color,
                            // not from anything parsed out of color2.
                            color2 = ColorValue.fromRgb(colref1, ColorTransformList.fromList(colorTransforms));
                            gradientBuilder.setColorType(EnumProperty.of(FillColorType.OneColor));
                        } else if (drawingFill.color2.contains("fill lighten")) {
                            // Same parsing as darken: "fill lighten(64)" leaves 64.
                            int lightening = Integer.parseInt(drawingFill.color2.replace("fill lighten", "").replace("(", "").replace(")", ""));
                            // 64/256 is 0.25, which scales to 25000; the result feeds a
                            // ColorInvertTransform instead of a scale transform.
                            lightening = (int)((float)lightening/256*1000*100);
                            ArrayList colorTransforms = new ArrayList<>();
                            colorTransforms.add(new ColorInvertTransform(lightening));
                            if (drawingFill.opacity2 != null) {
                                int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                                colorTransforms.add(new AlphaTransform(alpha));
                            }
                            color2 = ColorValue.fromRgb(colref1, ColorTransformList.fromList(colorTransforms));
                            gradientBuilder.setColorType(EnumProperty.of(FillColorType.OneColor));
                        } else {
                            // Any other second color under "linear sigma" is parsed as a real
                            // color, and the gradient stays two-color.
                            if (drawingFill.opacity2 == null) {
                                color2 = ColorValue.fromArgb(NumberParser.parseColor(drawingFill.color2));
                            } else {
                                int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                                color2 = ColorValue.fromRgb(NumberParser.parseColor(drawingFill.color2), ColorTransformList.of(new AlphaTransform(alpha)));
                            }
                            gradientBuilder.setColorType(EnumProperty.of(FillColorType.TwoColors));
                        }
                    } else {
                        // A null method, or any method other than "linear sigma", reads color2
                        // as an ordinary second color of a two-color gradient.
                        if (drawingFill.method == null || !drawingFill.method.equals("linear sigma")) {
                            gradientBuilder.setColorType(EnumProperty.of(FillColorType.TwoColors));
                            if (drawingFill.opacity2 == null) {
                                color2 = ColorValue.fromArgb(NumberParser.parseColor(drawingFill.color2));
                            } else {
                                int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                                color2 = ColorValue.fromRgb(NumberParser.parseColor(drawingFill.color2), ColorTransformList.of(new AlphaTransform(alpha)));
                            }
                        }
                    }
                }
            } else {
                // When there is no second color, it defaults to white, or to white with opacity2.
                // "linear sigma" makes the gradient one-color, and any other or a null method
                // makes it two-color.
                if (drawingFill.method == null || !drawingFill.method.equals("linear sigma")) {
                    gradientBuilder.setColorType(EnumProperty.of(FillColorType.TwoColors));
                } else if (drawingFill.method != null && drawingFill.method.equals("linear sigma")) {
                    gradientBuilder.setColorType(EnumProperty.of(FillColorType.OneColor));
                }
                if (drawingFill.opacity2 == null) {
                    color2 = ColorValue.white;
                } else {
                    int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                    color2 = ColorValue.fromRgb(0xFFFFFFFF, ColorTransformList.of(new AlphaTransform(alpha)));
                }

            }
            // Optional preset stops. colors is split on ";" into entries, and each entry is split
            // on single spaces into a position (token 0, NumberParser.toFloat) and a color (token
            // 1, NumberParser.parseColor); further tokens are ignored. "0 a;1 b" gives positions
            // [toFloat("0"), toFloat("1")] and two parsed colors, kept in input order. An entry
            // without a space throws ArrayIndexOutOfBoundsException.
            String[] split;
            List<Integer> colors = new ArrayList<Integer>();
            List<Float> positions = new ArrayList<Float>();
            if (drawingFill.colors != null) {
                split = drawingFill.colors.split(";");

                for (int i = 0; i < split.length; i++) {
                    positions.add(NumberParser.toFloat(split[i].split(" ")[0]));
                    colors.add(NumberParser.parseColor(split[i].split(" ")[1]));
                }

                // With a preset list, opacity becomes a builder-wide opacity. The color type is
                // then overwritten with PresetColors, replacing whatever the second-color code
                // chose.
                if (drawingFill.opacity != null) {
                    int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                    gradientBuilder.setOpacity(Percentage.of(alpha));
                }
                gradientBuilder.setColorType(EnumProperty.of(FillColorType.PresetColors));
            }
            // alpha1 and alph1 are the two opacity values given to the preset FillUtils routines.
            // Each defaults to 100000 and is replaced only by its own attribute, opacity for
            // alpha1 and opacity2 for alph1, so setting one leaves the other at 100000.
            double alpha1 = 100000;
            double alph1 = 100000;
            // The three inner cases cover every combination in which at least one of the two
            // opacities is set.
            if (drawingFill.opacity != null || drawingFill.opacity2 != null) {
                if (drawingFill.opacity == null && drawingFill.opacity2 != null) {
                    alph1 = NumberParser.parseOpacity(String.valueOf(drawingFill.opacity2));
                } else if (drawingFill.opacity != null && drawingFill.opacity2 == null) {
                    alpha1 = NumberParser.parseOpacity(String.valueOf(drawingFill.opacity));
                } else if (drawingFill.opacity != null && drawingFill.opacity2 != null) {
                    alpha1 = NumberParser.parseOpacity(String.valueOf(drawingFill.opacity));
                    alph1 = NumberParser.parseOpacity(String.valueOf(drawingFill.opacity2));
                }
            }
            // The focus routine is chosen from the angle and the literal focus string. A preset
            // routine, given the lists and both opacities, runs when any preset color was parsed;
            // otherwise the routine receives the two derived colors. A focus other than null,
            // "100%", "50%" or "-50%" matches no case, so no routine runs and the builder keeps
            // only what was set above.
            if (drawingFill != null) {

                // With no angle, focus maps directly: "100%" to full, null to none, "50%" to half
                // and "-50%" to negative half.
                if (drawingFill.angle == null) {
                    if (drawingFill.focus != null && drawingFill.focus.equals("100%")) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetFullFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyFullFocus(color1, color2, gradientBuilder);
                        }
                    } else if (drawingFill.focus == null) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetNoFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyNoFocus(color1, color2, gradientBuilder);
                        }
                    } else if (drawingFill.focus != null && drawingFill.focus.equals("50%")) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetHalfFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyHalfFocus(color1, color2, gradientBuilder);
                        }
                    } else if (drawingFill.focus != null && drawingFill.focus.equals("-50%")) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetNegativeHalfFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyNegativeHalfFocus(color1, color2, gradientBuilder);
                        }
                    }
                } else if (drawingFill != null && NumberParser.toInt(drawingFill.angle) == -90) {
                    if (drawingFill.focus != null && drawingFill.focus.equals("100%")) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetFullFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyFullFocus(color1, color2, gradientBuilder);
                        }
                    } else if (drawingFill.focus == null) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetNoFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyNoFocus(color1, color2, gradientBuilder);
                        }
                    } else if (drawingFill.focus != null && drawingFill.focus.equals("-50%")) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetHalfFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyHalfFocus(color1, color2, gradientBuilder);
                        }
                    } else if (drawingFill.focus != null && drawingFill.focus.equals("50%")) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetNegativeHalfFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyNegativeHalfFocus(color1, color2, gradientBuilder);
                        }
                    }
                } else if (drawingFill != null && NumberParser.toInt(drawingFill.angle) == -135) {
                    if (drawingFill.focus != null && drawingFill.focus.equals("100%")) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetFullFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyFullFocus(color1, color2, gradientBuilder);
                        }
                    } else if (drawingFill.focus == null) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetNoFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyNoFocus(color1, color2, gradientBuilder);
                        }
                    } else if (drawingFill.focus != null && drawingFill.focus.equals("-50%")) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetHalfFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyHalfFocus(color1, color2, gradientBuilder);
                        }
                    } else if (drawingFill.focus != null && drawingFill.focus.equals("50%")) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetNegativeHalfFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyNegativeHalfFocus(color1, color2, gradientBuilder);
                        }
                    }
                } else if (drawingFill != null && NumberParser.toInt(drawingFill.angle) == -45) {
                    if (drawingFill.focus == null) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetNoFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyNoFocus(color1, color2, gradientBuilder);
                        }
                    } else if (drawingFill.focus != null && drawingFill.focus.equals("100%")) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetFullFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyFullFocus(color1, color2, gradientBuilder);
                        }
                    } else if (drawingFill.focus != null && drawingFill.focus.equals("-50%")) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetHalfFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyHalfFocus(color1, color2, gradientBuilder);
                        }
                    } else if (drawingFill.focus != null && drawingFill.focus.equals("50%")) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetNegativeHalfFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyNegativeHalfFocus(color1, color2, gradientBuilder);
                        }
                    }
                } else if (drawingFill != null && drawingFill.angle != null) {
                    if (drawingFill.focus != null && drawingFill.focus.equals("100%")) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetFullFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyFullFocus(color1, color2, gradientBuilder);
                        }
                    } else if (drawingFill.focus == null) {
                        if (colors.size() != 0) {
                            FillUtils.applyPresetNoFocus(colors, alpha1, alph1, positions, gradientBuilder);
                        } else {
                            FillUtils.applyNoFocus(color1, color2, gradientBuilder);
                        }
                    } else if (drawingFill.focus != null && drawingFill.focus.equals("50%")) {
                        if (NumberParser.toInt(drawingFill.angle) < 0) {
                            if (colors.size() != 0) {
                                FillUtils.applyPresetNegativeHalfFocus(colors, alpha1, alph1, positions, gradientBuilder);
                            } else {
                                FillUtils.applyNegativeHalfFocus(color1, color2, gradientBuilder);
                            }
                        } else {
                            if (colors.size() != 0) {
                                FillUtils.applyPresetHalfFocus(colors, alpha1, alph1, positions, gradientBuilder);
                            } else {
                                FillUtils.applyHalfFocus(color1, color2, gradientBuilder);
                            }
                        }
                    } else if (drawingFill.focus != null && drawingFill.focus.equals("-50%")) {
                        if (NumberParser.toInt(drawingFill.angle) < 0) {
                            if (colors.size() != 0) {
                                FillUtils.applyPresetHalfFocus(colors, alpha1, alph1, positions, gradientBuilder);
                            } else {
                                FillUtils.applyHalfFocus(color1, color2, gradientBuilder);
                            }
                        } else {
                            if (colors.size() != 0) {
                                FillUtils.applyPresetNegativeHalfFocus(colors, alpha1, alph1, positions, gradientBuilder);
                            } else {
                                FillUtils.applyNegativeHalfFocus(color1, color2, gradientBuilder);
                            }
                        }
                    }
                }
            }

            // Built as a linear gradient only after the colors, color type and stops are all in
            // place.
            fill = gradientBuilder.buildLinear();
        } else if (drawingFill != null && drawingFill.type != null && drawingFill.type.equals("gradientRadial")) {
            // The radial helper receives the shape's own kind for a centred focus and Rectangle
            // for every other focus position.
            fill = gradientFill(drawingFill, color, shapeType, shapeTypeRect, styleContext1);
        } else if (drawingFill != null && drawingFill.type != null && drawingFill.type.equals("frame")) {
            // The frame, tile and pattern helpers return null when the picture cannot be resolved.
            // fill is then null, the rotate step below is skipped, and null is handed to
            // FillUtils.withBlip.
            fill = frameFill(drawingBuilder, drawingFill, color);
        } else if (drawingFill != null && drawingFill.type != null && drawingFill.type.equals("tile")) {
            fill = tileFill(drawingBuilder, drawingFill, color);
        } else if (drawingFill != null && drawingFill.type != null && drawingFill.type.equals("pattern")) {
            fill = patternFill(drawingBuilder, drawingFill, color);
        } else if (drawingFill != null && drawingFill.opacity != null) {
            int alpha1 = NumberParser.parseOpacity(drawingFill.opacity);
            fill = new SolidFillProperty(ColorValue.fromArgb(0xFFFFFFFF), Percentage.of(alpha1));
        } else {
            fill = new SolidFillProperty(ColorValue.fromArgb(0xFFFFFFFF));
        }

        // Rotation comes from spec.rotate: any value starting with t or T, such as "true", turns
        // it on, and every other value, or a null spec, leaves it off. It is set on every fill
        // built above, solid fills included, but not on the no-fill returned earlier.
        BoolValue rotate = BoolValue.FALSE;
        if (drawingFill != null && drawingFill.rotate != null && drawingFill.rotate.toLowerCase().startsWith("t")) {
            rotate = BoolValue.TRUE;
        }
        // Covers the null that the frame, tile and pattern helpers return for an unresolved
        // picture.
        if (fill != null) {
            fill.setRotate(rotate);
        }

        // The picture converted at the start is combined here with whichever fill was chosen,
        // including a null one.
        return FillUtils.withBlip(blip, fill);
    }

    /**
     * Builds the picture part only when the picture and its imageId exist, and returns null
     * otherwise. Unlike the frame and tile helpers, a failed lookup still produces a BlipFill,
     * with picture index -1. Each crop side goes through NumberParser.parseCrop and is rounded to
     * the nearest int, so 12.5 becomes 13 and an absent side becomes 0. The second bound is all
     * zero and the last two arguments are null.
     */
    private static BlipFill toBlipFill(Picture blipFill, DocxReaderSink d) {
        BlipFill f;
        if(blipFill !=null && blipFill.imageId !=null ){
            int bitMap = -1;
            try {
                bitMap = d.indexOfPicture(blipFill.imageId);
            } catch (XmlParseException e1) {
                // unresolved image keeps index -1
            }

            int l,t,r,b;
            if(blipFill.cropLeft != null)
                l = (int)Math.round(NumberParser.parseCrop(blipFill.cropLeft));
            else
                l = 0;

            if(blipFill.cropTop !=null)
                t = (int)Math.round(NumberParser.parseCrop(blipFill.cropTop));
            else
                t = 0;

            if(blipFill.cropRight !=null)
                r = (int)Math.round(NumberParser.parseCrop(blipFill.cropRight));
            else
                r = 0;

            if(blipFill.cropBottom !=null)
                b = (int)Math.round(NumberParser.parseCrop(blipFill.cropBottom));
            else
                b = 0;
            f = new BlipFill(IntProperty.valueOf(bitMap),new PercentageBound(l,t,r,b), new PercentageBound(0,0,0,0), null, null);
        }
        else
            f = null;

        return f;
    }

    /**
     * Builds a path gradient using the same color, preset and opacity rules as the linear branch
     * of getFill, but with no angle. focusPosition instead sets the four offsets and decides which
     * shape kind shades the gradient. shapeTypeRect is whatever the caller passes, and getFill
     * passes Rectangle.
     */
    private static  PathGradientFill gradientFill(Hyperlink drawingFill, String color, ShapeKind shapeType, ShapeKind shapeTypeRect, ShapeLayout styleContext) {
        PathGradientBuilder gradientBuilder = new PathGradientBuilder();

        // Focus is set on the builder when present and also compared literally below, where only
        // "100%", null and "0" pick a routine for a centred focus.
        if (drawingFill.focus != null) {
            gradientBuilder.setFocus(IntProperty.valueOf(NumberParser.parseFocus(drawingFill.focus)));
        }

        gradientBuilder.setWrapMode(EnumProperty.of(TileMode.Clamp));
        ColorValue color1 = null;
        ColorValue color2 = null;
        int colref1;
        if (color != null) {
            colref1 = NumberParser.parseColor(color);
            // Same theme rule as for linear gradients: the theme stops are used only when color2
            // equals color and the whole chain down to gradientFill exists.
            if (styleContext != null && styleContext.theme != null && styleContext.theme.elements != null && styleContext.theme.elements.formatScheme != null && styleContext.theme.elements.formatScheme.gradientFill != null) {
                if ((drawingFill.color2 != null) && (color.equals(drawingFill.color2))) {
                    List<GradientStopNode> gradientStop = styleContext.theme.elements.formatScheme.gradientFill.stops;
                    if (gradientStop != null) {
                        if (gradientStop.size() > 0) {

                            // As in getFill, a tint replaces a shade when both exist, and a shade
                            // with a null value leaves color1 null unless a tint follows.
                            if (drawingFill.colors == null && ((gradientStop.get(0).color != null) && ((gradientStop.get(0).color.shade != null) || (gradientStop.get(0).color.tint != null)))) {
                                if (gradientStop.get(0).color.shade != null) {
                                    if (gradientStop.get(0).color.shade.value != null) {
                                        int darkening = Integer.parseInt(gradientStop.get(0).color.shade.value);
                                        ArrayList colorTransforms = new ArrayList<>();
                                        colorTransforms.add(new ColorScaleTransform(darkening));
                                        if (drawingFill.opacity != null) {
                                            int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                                            colorTransforms.add(new AlphaTransform(alpha));
                                        }
                                        color1 = ColorValue.fromRgb(colref1, ColorTransformList.fromList(colorTransforms));
                                    }
                                }
                                if (gradientStop.get(0).color.tint != null) {
                                    if (gradientStop.get(0).color.tint.value != null) {
                                        int lightening = Integer.parseInt(gradientStop.get(0).color.tint.value);
                                        ArrayList colorTransforms = new ArrayList<>();
                                        colorTransforms.add(new ColorInvertTransform(lightening));
                                        if (drawingFill.opacity != null) {
                                            int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                                            colorTransforms.add(new AlphaTransform(alpha));
                                        }
                                        color1 = ColorValue.fromRgb(colref1, ColorTransformList.fromList(colorTransforms));
                                    }
                                }
                            } else {
                                if (drawingFill.opacity == null) {
                                    color1 = ColorValue.fromArgb(NumberParser.parseColor(color));
                                } else {
                                    int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                                    color1 = ColorValue.fromRgb(NumberParser.parseColor(color), ColorTransformList.of(new AlphaTransform(alpha)));
                                }
                            }

                        } else {
                            // With an empty stop list and a preset list present, color1 stays null
                            // and the preset stops supply the colors.
                            if (drawingFill.colors == null) {
                                if (drawingFill.opacity == null) {
                                    color1 = ColorValue.fromArgb(NumberParser.parseColor(color));
                                } else {
                                    int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                                    color1 = ColorValue.fromRgb(NumberParser.parseColor(color), ColorTransformList.of(new AlphaTransform(alpha)));
                                }
                            }
                        }
                    } else {
                        if (drawingFill.opacity == null) {
                            color1 = ColorValue.fromArgb(NumberParser.parseColor(color));
                        } else {
                            int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                            color1 = ColorValue.fromRgb(NumberParser.parseColor(color), ColorTransformList.of(new AlphaTransform(alpha)));
                        }
                    }

                } else {
                    if (drawingFill.opacity == null) {
                        color1 = ColorValue.fromArgb(NumberParser.parseColor(color));
                    } else {
                        int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                        color1 = ColorValue.fromRgb(NumberParser.parseColor(color), ColorTransformList.of(new AlphaTransform(alpha)));
                    }
                }
            } else {

                if (drawingFill.opacity == null) {
                    color1 = ColorValue.fromArgb(NumberParser.parseColor(color));
                } else {
                    int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                    color1 = ColorValue.fromRgb(NumberParser.parseColor(color), ColorTransformList.of(new AlphaTransform(alpha)));
                }
            }

        } else {
            // colref1 becomes white as well, so a second color derived from the first through
            // "fill", "fill darken" or "fill lighten" starts from white.
            colref1 = 0xFFFFFFFF;

            if (drawingFill.opacity == null) {
                color1 = ColorValue.white;
            } else {
                int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                color1 = ColorValue.fromRgb(0xFFFFFFFF, ColorTransformList.of(new AlphaTransform(alpha)));
            }

        }
        // The second-color rules match the linear branch. With theme data, stop 1 is applied to
        // colref1; without it, the "linear sigma" keywords apply; and a missing color2 gives
        // white.
        if (drawingFill.color2 != null) {

            if (styleContext != null && styleContext.theme != null && styleContext.theme.elements != null && styleContext.theme.elements.formatScheme != null && styleContext.theme.elements.formatScheme.gradientFill != null) {
                if ((color != null) && (color.equals(drawingFill.color2))) {
                    List<GradientStopNode> gradientStop = styleContext.theme.elements.formatScheme.gradientFill.stops;
                    if (gradientStop != null) {
                        if (gradientStop.size() > 1) {
                            // Stop 1 is used only without a preset list and with a shade or tint;
                            // the tint is checked last and wins when both are set.
                            if (drawingFill.colors == null && ((gradientStop.get(1).color != null) && (gradientStop.get(1).color.shade != null || gradientStop.get(1).color.tint != null))) {
                                if (gradientStop.get(1).color.shade != null) {
                                    if (gradientStop.get(1).color.shade.value != null) {
                                        int darkening = Integer.parseInt(gradientStop.get(1).color.shade.value);
                                        ArrayList colorTransforms = new ArrayList<>();
                                        colorTransforms.add(new ColorScaleTransform(darkening));
                                        if (drawingFill.opacity2 != null) {
                                            int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                                            colorTransforms.add(new AlphaTransform(alpha));
                                        }
                                        color2 = ColorValue.fromRgb(colref1, ColorTransformList.fromList(colorTransforms));
                                    }
                                }
                                if (gradientStop.get(1).color.tint != null) {
                                    if (gradientStop.get(1).color.tint.value != null) {
                                        int lightening = Integer.parseInt(gradientStop.get(1).color.tint.value);
                                        ArrayList colorTransforms = new ArrayList<>();
                                        colorTransforms.add(new ColorInvertTransform(lightening));
                                        if (drawingFill.opacity2 != null) {
                                            int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                                            colorTransforms.add(new AlphaTransform(alpha));
                                        }
                                        color2 = ColorValue.fromRgb(colref1, ColorTransformList.fromList(colorTransforms));
                                    }
                                }
                            } else {
                                if (drawingFill.opacity2 == null) {
                                    color2 = ColorValue.fromArgb(NumberParser.parseColor(drawingFill.color2));
                                } else {
                                    int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                                    color2 = ColorValue.fromRgb(NumberParser.parseColor(drawingFill.color2), ColorTransformList.of(new AlphaTransform(alpha)));
                                }
                            }

                        } else {
                            if (drawingFill.colors == null) {
                                if (drawingFill.opacity2 == null) {
                                    color2 = ColorValue.fromArgb(NumberParser.parseColor(drawingFill.color2));
                                } else {
                                    int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                                    color2 = ColorValue.fromRgb(NumberParser.parseColor(drawingFill.color2), ColorTransformList.of(new AlphaTransform(alpha)));
                                }
                            }
                        }

                    } else {
                        if (drawingFill.opacity2 == null) {
                            color2 = ColorValue.fromArgb(NumberParser.parseColor(drawingFill.color2));
                        } else {
                            int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                            color2 = ColorValue.fromRgb(NumberParser.parseColor(drawingFill.color2), ColorTransformList.of(new AlphaTransform(alpha)));
                        }
                    }

                } else {
                    if (drawingFill.opacity2 == null) {
                        color2 = ColorValue.fromArgb(NumberParser.parseColor(drawingFill.color2));
                    } else {
                        int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                        color2 = ColorValue.fromRgb(NumberParser.parseColor(drawingFill.color2), ColorTransformList.of(new AlphaTransform(alpha)));
                    }
                }
                // Theme data is present, so the type is two-color regardless of which inner path
                // ran.
                gradientBuilder.setColorType(EnumProperty.of(FillColorType.TwoColors));
            } else {
                if (drawingFill.method != null && drawingFill.method.equals("linear sigma")) {
                    if (drawingFill.color2.equals("fill")) {
                        if (drawingFill.opacity2 == null) {
                            color2 = ColorValue.fromArgb(colref1);
                        } else {
                            int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                            color2 = ColorValue.fromRgb(colref1, ColorTransformList.of(new AlphaTransform(alpha)));
                        }
                        gradientBuilder.setColorType(EnumProperty.of(FillColorType.OneColor));
                    } else if (drawingFill.color2.contains("fill darken")) {
                        // Same keyword parsing as for linear gradients: "fill darken(192)" gives
                        // 192, and 192/256 times 100000 is 75000.
                        int darkening = Integer.parseInt(drawingFill.color2.replace("fill darken", "").replace("(", "").replace(")", ""));
                        darkening = (int)((float)darkening/256*1000*100);
                        ArrayList colorTransforms = new ArrayList<>();
                        colorTransforms.add(new ColorScaleTransform(darkening));
                        if (drawingFill.opacity2 != null) {
                            int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                            colorTransforms.add(new AlphaTransform(alpha));
                        }
                        color2 = ColorValue.fromRgb(colref1, ColorTransformList.fromList(colorTransforms));
                        gradientBuilder.setColorType(EnumProperty.of(FillColorType.OneColor));
                    } else if (drawingFill.color2.contains("fill lighten")) {
                        int lightening = Integer.parseInt(drawingFill.color2.replace("fill lighten", "").replace("(", "").replace(")", ""));
                        // "fill lighten(32)" gives 32, which scales to 32/256 times 100000, or
                        // 12500.
                        lightening = (int)((float)lightening/256*1000*100);
                        ArrayList colorTransforms = new ArrayList<>();
                        colorTransforms.add(new ColorInvertTransform(lightening));
                        if (drawingFill.opacity2 != null) {
                            int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                            colorTransforms.add(new AlphaTransform(alpha));
                        }
                        color2 = ColorValue.fromRgb(colref1, ColorTransformList.fromList(colorTransforms));
                        gradientBuilder.setColorType(EnumProperty.of(FillColorType.OneColor));
                    } else {
                        if (drawingFill.opacity2 == null) {
                            color2 = ColorValue.fromArgb(NumberParser.parseColor(drawingFill.color2));
                        } else {
                            int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                            color2 = ColorValue.fromRgb(NumberParser.parseColor(drawingFill.color2), ColorTransformList.of(new AlphaTransform(alpha)));
                        }
                        gradientBuilder.setColorType(EnumProperty.of(FillColorType.TwoColors));
                    }
                } else {
                    if (drawingFill.method == null || !drawingFill.method.equals("linear sigma")) {
                        gradientBuilder.setColorType(EnumProperty.of(FillColorType.TwoColors));
                        if (drawingFill.opacity2 == null) {
                            color2 = ColorValue.fromArgb(NumberParser.parseColor(drawingFill.color2));
                        } else {
                            int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                            color2 = ColorValue.fromRgb(NumberParser.parseColor(drawingFill.color2), ColorTransformList.of(new AlphaTransform(alpha)));
                        }

                    }
                }
            }
        } else {
            // No second color: white, or white with opacity2 as an alpha transform. The gradient
            // is one-color only for the exact method "linear sigma".
            if (drawingFill.method == null || !drawingFill.method.equals("linear sigma")) {
                gradientBuilder.setColorType(EnumProperty.of(FillColorType.TwoColors));
            } else if (drawingFill.method != null && drawingFill.method.equals("linear sigma")) {
                gradientBuilder.setColorType(EnumProperty.of(FillColorType.OneColor));
            }
            if (drawingFill.opacity2 == null) {
                color2 = ColorValue.white;
            } else {
                int alpha = NumberParser.parseOpacity(drawingFill.opacity2);
                color2 = ColorValue.fromRgb(0xFFFFFFFF, ColorTransformList.of(new AlphaTransform(alpha)));
            }

        }

        // Preset entries are parsed exactly as in the linear branch, so an entry without a space
        // throws, and PresetColors overrides the color type chosen above.
        String[] split;
        List<Integer> colors = new ArrayList<Integer>();
        List<Float> positions = new ArrayList<Float>();
        if (drawingFill.colors != null) {
            split = drawingFill.colors.split(";");
            for (int i = 0; i < split.length; i++) {
                positions.add(NumberParser.toFloat(split[i].split(" ")[0]));
                colors.add(NumberParser.parseColor(split[i].split(" ")[1]));
            }
            if (drawingFill.opacity != null) {
                int alpha = NumberParser.parseOpacity(drawingFill.opacity);
                gradientBuilder.setOpacity(Percentage.of(alpha));
            }
            gradientBuilder.setColorType(EnumProperty.of(FillColorType.PresetColors));
        }
        // Both opacity values default to 100000 and are replaced only by their own attribute.
        double alpha1 = 100000;
        double alph1 = 100000;
        if (drawingFill.opacity != null || drawingFill.opacity2 != null) {
            if (drawingFill.opacity == null && drawingFill.opacity2 != null) {
                alph1 = NumberParser.parseOpacity(String.valueOf(drawingFill.opacity2));
            } else if (drawingFill.opacity != null && drawingFill.opacity2 == null) {
                alpha1 = NumberParser.parseOpacity(String.valueOf(drawingFill.opacity));
            } else if (drawingFill.opacity != null && drawingFill.opacity2 != null) {
                alpha1 = NumberParser.parseOpacity(String.valueOf(drawingFill.opacity));
                alph1 = NumberParser.parseOpacity(String.valueOf(drawingFill.opacity2));
            }

        }
        // A focus position of exactly ".5,.5" centres the gradient. Only focus "100%" picks the
        // full routine, and only a null or "0" focus the no-focus routine; each sets all four
        // offsets to 50000. For any other focus, such as "50%", the offsets and stops stay unset,
        // but the shape's own kind still becomes the shade type.
        if (drawingFill.focusPosition != null && drawingFill.focusPosition.equals(".5,.5")) {
            if (drawingFill.focus != null && drawingFill.focus.equals("100%")) {
                gradientBuilder.topOffset=Percentage.of(50000);
                gradientBuilder.bottomOffset=Percentage.of(50000);
                gradientBuilder.leftOffset=Percentage.of(50000);
                gradientBuilder.rightOffset=Percentage.of(50000);
                if (colors.size() != 0) {
                    FillUtils.applyPresetFullFocus(colors, alpha1, alph1, positions, gradientBuilder);
                } else {
                    FillUtils.applyFullFocus(color1, color2, gradientBuilder);
                }
            } else if (drawingFill.focus == null || (drawingFill.focus != null && drawingFill.focus.equals("0"))) {
                gradientBuilder.topOffset=Percentage.of(50000);
                gradientBuilder.bottomOffset=Percentage.of(50000);
                gradientBuilder.leftOffset=Percentage.of(50000);
                gradientBuilder.rightOffset=Percentage.of(50000);
                if (colors.size() != 0) {
                    FillUtils.applyPresetNoFocus(colors, alpha1, alph1, positions, gradientBuilder);
                } else {
                    FillUtils.applyNoFocus(color1, color2, gradientBuilder);
                }
            }
            gradientBuilder.shadeType = EnumProperty.of(shapeType);

        } else {
            // Every other focus position pins the focus to one corner by setting that corner's two
            // offsets to 0 and the opposite two to 100000. null pins top-left, "1" top-right, ",1"
            // bottom-left and "1,1" bottom-right. An unlisted string such as "0,0" or ".5" sets no
            // offsets.
            if (drawingFill.focusPosition == null) {
                gradientBuilder.leftOffset=Percentage.of(0);
                gradientBuilder.topOffset=Percentage.of(0);
                gradientBuilder.rightOffset=Percentage.of(100000);
                gradientBuilder.bottomOffset=Percentage.of(100000);
            } else if (drawingFill.focusPosition.equals("1")) {
                gradientBuilder.rightOffset=Percentage.of(0);
                gradientBuilder.topOffset=Percentage.of(0);
                gradientBuilder.leftOffset=Percentage.of(100000);
                gradientBuilder.bottomOffset=Percentage.of(100000);
            } else if (drawingFill.focusPosition.equals(",1")) {
                gradientBuilder.bottomOffset=Percentage.of(0);
                gradientBuilder.leftOffset=Percentage.of(0);
                gradientBuilder.topOffset=Percentage.of(100000);
                gradientBuilder.rightOffset=Percentage.of(100000);
            } else if (drawingFill.focusPosition.equals("1,1")) {
                gradientBuilder.rightOffset=Percentage.of(0);
                gradientBuilder.bottomOffset=Percentage.of(0);
                gradientBuilder.leftOffset=Percentage.of(100000);
                gradientBuilder.topOffset=Percentage.of(100000);
            }
            // Off-centre gradients always use the full-focus routine, whatever the focus string
            // says, and are shaded with the kind passed in shapeTypeRect.
            if (colors.size() != 0) {
                FillUtils.applyPresetFullFocus(colors, alpha1, alph1, positions, gradientBuilder);
            } else {
                FillUtils.applyFullFocus(color1, color2, gradientBuilder);
            }
            gradientBuilder.shadeType = EnumProperty.of(shapeTypeRect);
        }
        // Built as a path gradient after offsets, stops and shade type are set.
        return gradientBuilder.buildPath();
    }
	/**
	 * Builds a picture fill from spec.imageId with a zero crop bound and a zero second bound, with
	 * the first color (white when absent) as its color and with opacity when it is given. Returns
	 * null when the picture cannot be resolved, so getFill must allow a null fill.
	 */
	private static BlipFill frameFill(DocxReaderSink drawingBuilder,
			Hyperlink drawingFill, String color) {
        BlipFill fill;
        int colref;
        if (color != null) {
			colref = NumberParser.parseColor(color);
		} else {
			colref = 0xFFFFFFFF;
		}
		int bitMap = -1;
		try {
			bitMap = drawingBuilder.indexOfPicture(drawingFill.imageId);
		} catch (XmlParseException e1) {
			// unresolved image keeps index -1
		}

		// Only -1 counts as unresolved; any other index the resolver returns is used as it is.
		if (bitMap != -1) {
			if (drawingFill.opacity == null) {
				fill = new BlipFill(IntProperty.valueOf(bitMap), new PercentageBound(0,0,0,0), new PercentageBound(0,0,0,0), null,
						ColorValue.fromArgb(colref));
			} else {
				int alpha = NumberParser.parseOpacity(drawingFill.opacity);
				fill = new BlipFill(IntProperty.valueOf(bitMap), new PercentageBound(0,0,0,0), new PercentageBound(0,0,0,0),
						Percentage.of(alpha), ColorValue.fromArgb(colref));
			}
		} else {
            fill = null;
        }
        return fill;
	}

	/**
	 * Works like frameFill, but its second part is a TileProperty instead of a zero bound:
	 * top-left alignment, no flip, 100000 for both ratios and zero for both offsets. Returns null
	 * for an unresolved picture.
	 */
	private static BlipFill tileFill(DocxReaderSink drawingBuilder,
			Hyperlink drawingFill, String color) {
        BlipFill fill;
        int colref;
        if (color != null) {
			colref = NumberParser.parseColor(color);
		} else {
			colref = 0xFFFFFFFF;
		}
		int bitMap = -1;

		try {
			bitMap = drawingBuilder.indexOfPicture(drawingFill.imageId);

		} catch (XmlParseException e) {
			// unresolved image keeps index -1
		}

		if (bitMap != -1) {
			EnumProperty alignment = EnumProperty.of(GridPosition.TopLeft);
			EnumProperty tileFlip = EnumProperty.of(GuideDirection.None);
			Percentage horizontalRatio = Percentage.of(100000);
			Percentage verticalRatio = Percentage.of(100000);
			Distance horizontalOffset = Distance.of(3, 0L);
			Distance verticalOffset = Distance.of(3, 0L);
			TileProperty tile = new TileProperty(alignment, tileFlip, horizontalRatio, verticalRatio, horizontalOffset, verticalOffset);
			// Without opacity the fourth argument is null; with it, the parsed opacity is passed
			// as a Percentage.
			if (drawingFill.opacity == null) {
				fill = new BlipFill(IntProperty.valueOf(bitMap), new PercentageBound(0,0,0,0), tile, null,
						ColorValue.fromArgb(colref));
			} else {
				int alpha = NumberParser.parseOpacity(drawingFill.opacity);
				fill = new BlipFill(IntProperty.valueOf(bitMap), new PercentageBound(0,0,0,0), tile,
						Percentage.of(alpha), ColorValue.fromArgb(colref));
			}

		} else {
            fill = null;
        }

		return fill;
	}

	/**
	 * Builds a pattern fill from the resolved picture, with color as the foreground and color2 as
	 * the background, each white when absent. The constructor takes the background before the
	 * foreground. Opacity, when set, is passed as a fourth argument, and an unresolved picture
	 * gives null.
	 */
	private static PatternFillProperty patternFill(DocxReaderSink drawingBuilder,
			Hyperlink drawingFill, String color) {
		int bitMap = -1;
		try {
			bitMap = drawingBuilder.indexOfPicture(drawingFill.imageId);

		} catch (XmlParseException e) {
			// unresolved image keeps index -1
		}
        PatternFillProperty patternFill = null;
		if (bitMap != -1) {

			ColorValue forcolor;
			if (color == null) {
				forcolor = ColorValue.white;
			} else {
				forcolor = ColorValue.fromArgb(NumberParser.parseColor(color));
			}
			ColorValue backcolor;
			if (drawingFill.color2 == null) {

				backcolor = ColorValue.white;
			} else {
				backcolor = ColorValue.fromArgb(NumberParser.parseColor(drawingFill.color2));
			}
			// Both constructor forms receive the same index and colors; they differ only in
			// whether an opacity Percentage is supplied.
			if (drawingFill.opacity == null) {
				patternFill = new PatternFillProperty(IntProperty.valueOf(bitMap), backcolor, forcolor);
			} else {
				int alpha = NumberParser.parseOpacity(drawingFill.opacity);
				patternFill = new PatternFillProperty(IntProperty.valueOf(bitMap), backcolor, forcolor, Percentage.of(alpha));
			}
		}

		return patternFill;
	}
}

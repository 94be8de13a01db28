/*
 * Turns one text level's formatting into a ParagraphPropertySet of character attributes. Each
 * attribute is resolved in a fixed order. The run's own TextProperties is used first when its mask
 * bit is set. Next comes the entry at the requested position in the guide group that the type code
 * picks, then, for the body and other groups, that group's first entry, and last a fixed default.
 * Color values pass through toColor, which can swap in colors from the TextStyles given to the
 * constructor. Font indices become styles through the lookup map. The two constructor fields are
 * the only state, so one builder can serve many calls.
 */
package com.lanrobex.drawing;

import java.util.Map;

/**
 * 属性值
 */
public final class CharacterPropertiesBuilder {
	/**
	 * 色彩
	 */
	private TextStyles  colorScheme;

	/**
	 * Maps a font index, boxed as an Integer, to the PropertyTypes style stored under the font
	 * keys. An index with no entry yields a StyleValue wrapping null.
	 */
	private Map         lookupMap;

	/**
	 * 类构造函数
	 */
	public CharacterPropertiesBuilder(Map lookupMap, TextStyles styles) {
		this.lookupMap = lookupMap;
		this.colorScheme = styles;
	}

	/**
	 * Type codes 0 and 6 read textGuides, codes 1, 5, 7 and 8 read bodyGuides, and code 4 reads
	 * otherGuides. Any other type uses only textProperties and the defaults. Any guide argument
	 * may be null, and that group then adds nothing, but textProperties is read for every
	 * attribute.
	 */
	public ParagraphPropertySet buildCharacterProperties(int position, int type, TextProperties textProperties, GuideRef textGuides, GuideRef bodyGuides,
			GuideRef otherGuides) {
		TextProperties titleProperties = null;
		TextProperties bodyProperties = null;
		TextProperties otherProperties = null;
		TextProperties bodyFirstProperties = null;
		TextProperties otherFirstProperties = null;

		// Picks the title entry whose index equals position. A position at or beyond the entry
		// count leaves titleProperties null, and title lookups have no first-entry fallback.
		if (((6 == type) || (type == 0)) && (textGuides != null)) {
			GuideEntry[] style = textGuides.getEntries();

			for (int i = 0; i != textGuides.getCount(); i++) {
				if (position == i) {
					titleProperties = style[i].properties;

					break;
				}
			}
		}

		if (((5 == type) || (7 == type) || (8 == type) || (1 == type))
				&& (bodyGuides != null)) {
			GuideEntry[] style = bodyGuides.getEntries();

			for (int i = 0; i != bodyGuides.getCount(); i++) {
				// Entry 0 is captured before the position test, so it is recorded even when
				// position is out of range. For position 0 both variables point at the same entry.
				if (i == 0) {
					bodyFirstProperties = style[i].properties;
				}

				if (position == i) {
					bodyProperties = style[i].properties;

					break;
				}
			}
		}

		// Same scan as for the body group, used for type 4 only.
		if ((4 == type) && (otherGuides != null)) {
			GuideEntry[] style = otherGuides.getEntries();

			for (int i = 0; i != otherGuides.getCount(); i++) {
				if (i == 0) {
					otherFirstProperties = style[i].properties;
				}

				if (position == i) {
					otherProperties = style[i].properties;

					break;
				}
			}
		}

		// The flag under mask 128 is resolved and stored at key 101. Example: type 5, position 2,
		// the run lacks bit 128, body level 2 lacks it and body level 0 has it set to true, so 101
		// becomes true. If none of them sets it, the value is false.
		ParagraphPropertySet set = new ParagraphPropertySet();
		boolean flag = false;

		if (textProperties.has(128)) {
			flag = textProperties.getFlag(128);
		} else {
			if ((6 == type) || (type == 0)) {
				if ((titleProperties != null) && titleProperties.has(128)) {
					flag = titleProperties.getFlag(128);
				}
			} else if ((5 == type) || (7 == type) || (8 == type) || (1 == type)) {
				if ((bodyProperties != null) && bodyProperties.has(128)) {
					flag = bodyProperties.getFlag(128);
				} else if ((bodyFirstProperties != null) && bodyFirstProperties.has(128)) {
					flag = bodyFirstProperties.getFlag(128);
				}
			} else if (4 == type) {
				if ((otherProperties != null) && otherProperties.has(128)) {
					flag = otherProperties.getFlag(128);
				} else if ((otherFirstProperties != null) && otherFirstProperties.has(128)) {
					flag = otherFirstProperties.getFlag(128);
				}
			}
		}

		set.put( 101, BooleanPropertyValue.valueOf( flag));

		// Size starts at 18 and, unlike the flags, falls back only to the entry at the requested
		// level, never to entry 0.
		short size = 18;

		if (textProperties.has(131072)) {
			size = textProperties.size;
		} else {
			if ((6 == type) || (type == 0)) {
				if ((titleProperties != null) && titleProperties.has(131072)) {
					size = titleProperties.size;
				}
			} else if ((5 == type) || (7 == type) || (8 == type) || (1 == type)) {
				if ((bodyProperties != null) && bodyProperties.has(131072)) {
					size = bodyProperties.size;
				}
			} else if (4 == type) {
				if ((otherProperties != null) && otherProperties.has(131072)) {
					size = otherProperties.size;
				}
			}
		}

		// A resolved size of 0 is treated as unset, so a level that explicitly stores 0 still ends
		// up with 18.
		if (size == 0) {
			size = 18;
		}

		// The size is stored times 100 under unit 3. For example, a size of 24 becomes 2400 and
		// the default 18 becomes 1800.
		set.put( 104, WidthValue.of( 3, size * 100));

		// The flag is reset before each boolean attribute so that a value found for one mask never
		// carries into the next.
		flag = false;

		if (textProperties.has(1)) {
			flag = textProperties.getFlag(1);
		} else {
			if ((6 == type) || (type == 0)) {
				if ((titleProperties != null) && titleProperties.has(1)) {
					flag = titleProperties.getFlag(1);
				}
			} else if ((5 == type) || (7 == type) || (8 == type) || (1 == type)) {
				if ((bodyProperties != null) && bodyProperties.has(1)) {
					flag = bodyProperties.getFlag(1);
				} else if ((bodyFirstProperties != null) && bodyFirstProperties.has(1)) {
					flag = bodyFirstProperties.getFlag(1);
				}
			} else if (4 == type) {
				if ((otherProperties != null) && otherProperties.has(1)) {
					flag = otherProperties.getFlag(1);
				} else if ((otherFirstProperties != null) && otherFirstProperties.has(1)) {
					flag = otherFirstProperties.getFlag(1);
				}
			}
		}

		set.put( 105, BooleanPropertyValue.valueOf( flag));

		flag = false;

		if (textProperties.has(2)) {
			flag = textProperties.getFlag(2);
		} else {
			if ((6 == type) || (type == 0)) {
				if ((titleProperties != null) && titleProperties.has(2)) {
					flag = titleProperties.getFlag(2);
				}
			} else if ((5 == type) || (7 == type) || (8 == type) || (1 == type)) {
				if ((bodyProperties != null) && bodyProperties.has(2)) {
					flag = bodyProperties.getFlag(2);
				} else if ((bodyFirstProperties != null) && bodyFirstProperties.has(2)) {
					flag = bodyFirstProperties.getFlag(2);
				}
			} else if (4 == type) {
				if ((otherProperties != null) && otherProperties.has(2)) {
					flag = otherProperties.getFlag(2);
				} else if ((otherFirstProperties != null) && otherFirstProperties.has(2)) {
					flag = otherFirstProperties.getFlag(2);
				}
			}
		}

		set.put( 106, BooleanPropertyValue.valueOf( flag));

		// Text color starts as black and is resolved under mask 262144. The stored value is
		// converted by toColor and then to an ARGB DrawingColor, and the result is written as a
		// solid fill under key 107.
		DrawingColor color = DrawingColor.BLACK;

		if (textProperties.has(262144)) {
			color = DrawingColor.fromArgbHex(this.toColor(textProperties.color.value).argb);
		} else {
			if ((6 == type) || (type == 0)) {
				if ((titleProperties != null) && titleProperties.has(262144)) {
					color = DrawingColor.fromArgbHex(this.toColor(titleProperties.color.value).argb);
				}
			} else if ((5 == type) || (7 == type) || (8 == type) || (1 == type)) {
				if ((bodyProperties != null) && bodyProperties.has(262144)) {
					color = DrawingColor.fromArgbHex(this.toColor(bodyProperties.color.value).argb);
				} else if ((bodyFirstProperties != null) && bodyFirstProperties.has(262144)) {
					color = DrawingColor.fromArgbHex(this.toColor(bodyFirstProperties.color.value).argb);
				}
			} else if (4 == type) {
				if ((otherProperties != null) && otherProperties.has(262144)) {
					color = DrawingColor.fromArgbHex(this.toColor(otherProperties.color.value).argb);
				} else if ((otherFirstProperties != null) && otherFirstProperties.has(262144)) {
					color = DrawingColor.fromArgbHex(this.toColor(otherFirstProperties.color.value).argb);
				}
			}
		}

		// 选择理应为字体颜色
		set.put( 107, new SolidFill( color));

		// Bit 4 only chooses between single and no underline for key 110.
		flag = false;

		if (textProperties.has(4)) {
			flag = textProperties.getFlag(4);
		} else {
			if ((6 == type) || (type == 0)) {
				if ((titleProperties != null) && titleProperties.has(4)) {
					flag = titleProperties.getFlag(4);
				}
			} else if ((5 == type) || (7 == type) || (8 == type) || (1 == type)) {
				if ((bodyProperties != null) && bodyProperties.has(4)) {
					flag = bodyProperties.getFlag(4);
				} else if ((bodyFirstProperties != null) && bodyFirstProperties.has(4)) {
					flag = bodyFirstProperties.getFlag(4);
				}
			} else if (4 == type) {
				if ((otherProperties != null) && otherProperties.has(4)) {
					flag = otherProperties.getFlag(4);
				} else if ((otherFirstProperties != null) && otherFirstProperties.has(4)) {
					flag = otherFirstProperties.getFlag(4);
				}
			}
		}

		set.put( 110, EnumPropertyValue.of( (flag) ? UnderlineType.SINGLE : UnderlineType.NONE));

		// 文本颜色
		if (textProperties.has(262144)) {
			// This repeats the color lookup made for key 107, and color still holds that result,
			// so keys 107 and 112 always receive the same color.
			color = DrawingColor.fromArgbHex(this.toColor(textProperties.color.value).argb);
		} else {
			if ((6 == type) || (type == 0)) {
				if ((titleProperties != null) && titleProperties.has(262144)) {
					color = DrawingColor.fromArgbHex(this.toColor(titleProperties.color.value).argb);
				}
			} else if ((5 == type) || (7 == type) || (8 == type) || (1 == type)) {
				if ((bodyProperties != null) && bodyProperties.has(262144)) {
					color = DrawingColor.fromArgbHex(this.toColor(bodyProperties.color.value).argb);
				} else if ((bodyFirstProperties != null) && bodyFirstProperties.has(262144)) {
					color = DrawingColor.fromArgbHex(this.toColor(bodyFirstProperties.color.value).argb);
				}
			} else if (4 == type) {
				if ((otherProperties != null) && otherProperties.has(262144)) {
					color = DrawingColor.fromArgbHex(this.toColor(otherProperties.color.value).argb);
				} else if ((otherFirstProperties != null) && otherFirstProperties.has(262144)) {
					color = DrawingColor.fromArgbHex(this.toColor(otherFirstProperties.color.value).argb);
				}
			}
		}

		// 选择理应为字体颜色
		set.put( 112, new SolidFill( color));

		// 预设文本字体边框
		set.put( 113, EnumPropertyValue.of( BorderKind.None));

		// Spacing defaults to 0 and is stored times 1000 under unit 1, so a resolved spacing of 3
		// becomes 3000.
		short spacing = 0;

		if (textProperties.has(524288)) {
			spacing = textProperties.spacing;
		} else {
			if ((6 == type) || (type == 0)) {
				if ((titleProperties != null) && titleProperties.has(524288)) {
					spacing = titleProperties.spacing;
				}
			} else if ((5 == type) || (7 == type) || (8 == type) || (1 == type)) {
				if ((bodyProperties != null) && bodyProperties.has(524288)) {
					spacing = bodyProperties.spacing;
				} else if ((bodyFirstProperties != null) && bodyFirstProperties.has(524288)) {
					spacing = bodyFirstProperties.spacing;
				}
			} else if (4 == type) {
				if ((otherProperties != null) && otherProperties.has(524288)) {
					spacing = otherProperties.spacing;
				} else if ((otherFirstProperties != null) && otherFirstProperties.has(524288)) {
					spacing = otherFirstProperties.spacing;
				}
			}
		}

		set.put( 119, WidthValue.of( 1, spacing * 1000));

		// Embedded latin fonts
		short latinFont = 0;

		// The Latin, East Asian, complex and symbol font indices each default to 0 and follow the
		// same fallback chain. Each is then looked up in lookupMap and stored under keys 126 to
		// 129.
		if (textProperties.has(65536)) {
			latinFont = textProperties.latinFont;
		} else {
			if ((6 == type) || (type == 0)) {
				if ((titleProperties != null) && titleProperties.has(65536)) {
					latinFont = titleProperties.latinFont;
				}
			} else if ((5 == type) || (7 == type) || (8 == type) || (1 == type)) {
				if ((bodyProperties != null) && bodyProperties.has(65536)) {
					latinFont = bodyProperties.latinFont;
				} else if ((bodyFirstProperties != null) && bodyFirstProperties.has(65536)) {
					latinFont = bodyFirstProperties.latinFont;
				}
			} else if (4 == type) {
				if ((otherProperties != null) && otherProperties.has(65536)) {
					latinFont = otherProperties.latinFont;
				} else if ((otherFirstProperties != null) && otherFirstProperties.has(65536)) {
					latinFont = otherFirstProperties.latinFont;
				}
			}
		}

		set.put( 126,
		  	new StyleValue( (PropertyTypes) this.lookupMap.get(new Integer(latinFont))));

		// 亚洲语言的嵌入式字体
		short asianFont = 0;

		if (textProperties.has(2097152)) {
			asianFont = textProperties.eastAsianFont;
		} else {
			if ((6 == type) || (type == 0)) {
				if ((titleProperties != null) && titleProperties.has(2097152)) {
					asianFont = titleProperties.eastAsianFont;
				}
			} else if ((5 == type) || (7 == type) || (8 == type) || (1 == type)) {
				if ((bodyProperties != null) && bodyProperties.has(2097152)) {
					asianFont = bodyProperties.eastAsianFont;
				} else if ((bodyFirstProperties != null) && bodyFirstProperties.has(2097152)) {
					asianFont = bodyFirstProperties.eastAsianFont;
				}
			} else if (4 == type) {
				if ((otherProperties != null) && otherProperties.has(2097152)) {
					asianFont = otherProperties.eastAsianFont;
				} else if ((otherFirstProperties != null) && otherFirstProperties.has(2097152)) {
					asianFont = otherFirstProperties.eastAsianFont;
				}
			}
		}

		set.put( 127,
		  		new StyleValue( (PropertyTypes) this.lookupMap.get(new Integer(asianFont))));

		short symbolFont = 0;

		// Type 4 texts fall back to otherGuides and then level 0, as for the other attributes.
		if (textProperties.has(4194304)) {
			symbolFont = textProperties.complexFont;
		} else {
			if ((6 == type) || (type == 0)) {
				if ((titleProperties != null) && titleProperties.has(4194304)) {
					symbolFont = titleProperties.complexFont;
				}
			} else if ((5 == type) || (7 == type) || (8 == type) || (1 == type)) {
				if ((bodyProperties != null) && bodyProperties.has(4194304)) {
					symbolFont = bodyProperties.complexFont;
				} else if ((bodyFirstProperties != null) && bodyFirstProperties.has(4194304)) {
					symbolFont = bodyFirstProperties.complexFont;
				}
			} else if (4 == type) {
				if ((otherProperties != null) && otherProperties.has(4194304)) {
					symbolFont = otherProperties.complexFont;
				} else if ((otherFirstProperties != null) && otherFirstProperties.has(4194304)) {
					symbolFont = otherFirstProperties.complexFont;
				}
			}
		}

		// 复杂文本字体
		set.put( 128,
				new StyleValue( (PropertyTypes) this.lookupMap.get(new Integer(symbolFont))));

		// Reset so that a complex font found above cannot become the symbol font when no level
		// sets mask 8388608.
		symbolFont = 0;

		if (textProperties.has(8388608)) {
			symbolFont = textProperties.symbolFont;
		} else {
			if ((6 == type) || (type == 0)) {
				if ((titleProperties != null) && titleProperties.has(8388608)) {
					symbolFont = titleProperties.symbolFont;
				}
			} else if ((5 == type) || (7 == type) || (8 == type) || (1 == type)) {
				if ((bodyProperties != null) && bodyProperties.has(8388608)) {
					symbolFont = bodyProperties.symbolFont;
				} else if ((bodyFirstProperties != null) && bodyFirstProperties.has(8388608)) {
					symbolFont = bodyFirstProperties.symbolFont;
				}
			} else if (4 == type) {
				if ((otherProperties != null) && otherProperties.has(8388608)) {
					symbolFont = otherProperties.symbolFont;
				} else if ((otherFirstProperties != null) && otherFirstProperties.has(8388608)) {
					symbolFont = otherFirstProperties.symbolFont;
				}
			}
		}

		// 符号字体
		set.put( 129,
				new StyleValue( (PropertyTypes) this.lookupMap.get(new Integer(symbolFont))));

		// Keys 130 and 131 are always written with empty StyleValues, whatever the input.
		set.put( 130,
		    new StyleValue( null));

		set.put( 131,
		    new StyleValue( null));

		return set;
	}

	private RgbColor toColor(int value) {
		RgbColor color = null;

		if (value == -1) {
			color = null;
		} else {
			// The top byte, taken with a sign-extending shift, counts as a scheme index only when
			// three things hold: the low 24 bits are zero, the index is in 0 to 7, and a scheme is
			// present. For example, 0x03000000 takes scheme color 3, while 0x00FF8000, or any
			// value read with no scheme, passes through unchanged.
			int index = (value >> 24);

			// 低24位为0且高字节在0~7之间时，取配色方案中的颜色
			int rgb = (((value % 0x1000000) == 0) && ((index >= 0) && (index <= 7)) && (this.colorScheme != null))
					? this.colorScheme.getSchemeColor(index) : value;

			color = new RgbColor(rgb, true);
			// The color is rebuilt from its red, green and blue components with alpha 255, so
			// whatever the top byte held, the result is fully opaque.
			color = new RgbColor(color.getRed(), color.getGreen(), color.getBlue(), 255);
		}

		return color;
	}
}

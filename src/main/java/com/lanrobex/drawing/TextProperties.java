package com.lanrobex.drawing;

/**
 * The paragraph and character exceptions of a run of text or a text master style level
 * (TextPFException, TextCFException). Character fields are present when has(mask) is set for their
 * mask, paragraph fields when hasFlag(mask) is set.
 */
public class TextProperties {

	/**
	 * Character masks present, and the character style bits (bold 0x1, italic 0x2, underline 0x4,
	 * shadow 0x10, emboss 0x200 ...).
	 */
	int characterMask;

	int styleBits;

	/**
	 * Paragraph masks present.
	 */
	int paragraphMask;

	/**
	 * The bullet flags (has bullet 0x1, has font 0x2, has colour 0x4, has size 0x8).
	 */
	int bulletFlags;

	public short size;

	public ColorIndex color = new ColorIndex();

	/**
	 * Superscript or subscript position, in percent.
	 */
	public short spacing;

	public short latinFont;

	public short eastAsianFont;

	public short complexFont;

	public short symbolFont;

	public short marL;

	public short indent;

	public short alignment;

	public short defaultTabSize;

	public short boolFlag;

	public Flags flags = new Flags();

	public short verticalAlignment;

	public short lineSpacing = 100;

	public short spaceBefore;

	public short spaceWithin;

	public short bulletChar;

	public ColorIndex font = new ColorIndex();

	public short bulletScale = 100;

	public short fontId;

	public TabList tabs;

	/**
	 * A colour as the atoms give it: an RGB value or, with the top byte 0x08, an index into the
	 * colour scheme.
	 */
	public static final class ColorIndex {

		public int value;

		public int index;
	}

	/**
	 * Character wrap, word wrap and overflow of a paragraph.
	 */
	public static final class Flags {

		boolean first;

		boolean second;

		boolean third;

		public final boolean getFirst() {
			return first;
		}

		public final boolean getSecond() {
			return second;
		}

		public final boolean getThird() {
			return third;
		}
	}

	/**
	 * The tab stops of a paragraph.
	 */
	public static final class TabList {

		public short count;

		public TabEntry[] entries = new TabEntry[0];
	}

	public final boolean has(int mask) {
		return (characterMask & mask) != 0;
	}

	/**
	 * A character style bit (bold, italic, underline ...).
	 */
	public final boolean getFlag(int mask) {
		return (styleBits & mask) != 0;
	}

	public final boolean hasFlag(int mask) {
		return (paragraphMask & mask) != 0;
	}

	/**
	 * Whether the paragraph has a bullet.
	 */
	public final boolean isEnabled() {
		return (bulletFlags & 0x1) != 0;
	}
}

/*
 * Exposes a whole document story as one text range from 0 to the story's total length, and builds
 * formatting objects from property readers at character positions. getParagraph and getTable take
 * their end from a property count added to the start. getRunInfo and formatListLabel describe runs
 * and list labels. The range also keeps a list of floating items. Its Snapshot keeps a copy of
 * those items from before the last removal by owner, so findItemById can still find an item that
 * was just removed.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class DocumentRange extends TextRange {
	/**
	 * Uses the document's mainText as the character source.
	 */
	public static DocumentRange of(DocumentModel document) {
		return new DocumentRange(document);
	}

	public static DocumentRange of(DocumentModel document,TextSource characters){
		return new DocumentRange(document,characters);
	}
	/**
	 * Raw list whose entries removeByOwner and findItemById cast to FloatingObject, so only that
	 * type may be added.
	 */
	public List items = new ArrayList();
	public DocumentModel document;
	public TextSource characters;
	/**
	 * Reused by every getRunInfo call, and each call's update overwrites the previous run's state.
	 */
	private CharacterIndex propReader = new CharacterIndex();

	/**
	 * Leaves document and characters null, so getEnd and every lookup throw NullPointerException
	 * until they are assigned.
	 */
	protected DocumentRange() {

	}
	private DocumentRange(DocumentModel document,TextSource characters) {
		this.document = document;
		this.characters = characters;
	}

	private DocumentRange(DocumentModel document) {
		this(document, document.mainText);
	}

	@Override
	public final int getStart() {
		return 0;
	}

	@Override
	public final int getEnd() {
		return this.characters.getTotalLength();
	}

	/**
	 * The start is fixed at 0, so shifting is refused.
	 */
	@Override
	public final void shiftStart(int start) {
		throw new UnsupportedOperationException();
	}

	public final Floatable getSection(int cp) {
		return document.getFloatable(cp);
	}

	/**
	 * Returns null when the character source is not a DocumentStory.
	 */
	public final DocumentStory getLayoutModel() {
		return characters instanceof DocumentStory ? (DocumentStory) characters
				: null;
	}

	public final int getEndCursor(int cp) {
		return characters.getRunEnd(cp);
	}

	/**
	 * Level 0 counts with countBefore and deeper levels with countMatches; callers add the result
	 * to a start position as a length.
	 */
	final int getProperty(int cp, int level, PropertySetKind key) {
		return (level == 0) ? characters.countBefore(cp, key) : characters
				.countMatches(cp, level, key);
	}

	final CellBorders getTableRowProperties(int cp, int level) {
		WordPropertySet result = characters.getRunInRange(cp, level,
				PropertySetKind.tableRowProperties);
		// A missing, foreign-typed or DEFAULT result is replaced by a fresh CellBorders, so the
		// caller never receives the shared DEFAULT object.
		return (result instanceof CellBorders && result != CellBorders.DEFAULT) ? (CellBorders) result
				: new CellBorders();
	}

	final CellProperties getCellProperties(int cp, int level) {
		WordPropertySet result = characters.getRunInRange(cp, level,
				PropertySetKind.cellProperties);
		return (result instanceof CellProperties && result != CellProperties.DEFAULT) ? (CellProperties) result
				: new CellProperties();
	}

	public final Table getTable(int start, int level) {
		if (!this.contains(start))
			throw new IllegalArgumentException("bad character position: "
					+ start);
		if (level < 0)
			throw new IllegalArgumentException("bad nesting level: " + level);
		// Example: start 10 with a property count of 25 gives a table spanning 10 to 35, which is
		// then laid out against this range.
		final int end = start
				+ this.getProperty(start, level, PropertySetKind.tableProperties);
		final Table table = new Table(start, end, level);
		table.layout(this);
		return table;
	}

	public final ParagraphRange getParagraph(int start) {
		if (!this.contains(start))
			throw new IllegalArgumentException("bad character position: "
					+ start);
		final int end = start
				+ this.getProperty(start, 0, PropertySetKind.paragraphProperties);
		ParagraphRange paragraph = new ParagraphRange(start, end);

		TextSource characters = this.characters;
		ParagraphIndex reader = new ParagraphIndex();
		reader.update(document, characters, start);
		ParagraphRange.Alignment[] alignments = { ParagraphRange.Alignment.LEFT,
				ParagraphRange.Alignment.CENTER,
				ParagraphRange.Alignment.RIGHT,
				ParagraphRange.Alignment.BOTH,
				ParagraphRange.Alignment.DISTRIBUTE };
		int a = reader.getAlignment();
		// Values 0 to 4 index the array in order, so 3 gives BOTH; any value of 5 or more, such as
		// 7, falls back to LEFT.
		paragraph.alignment = alignments[(a >= 5) ? 0 : a];
		paragraph.leftIndent = reader.getLeftIndent();
		paragraph.rightIndent = reader.getRightIndent();
		paragraph.firstLineIndent = reader.getFirstLineIndent();
		paragraph.spacingBefore = reader.getSpacingBefore();
		paragraph.spacingAfter = reader.getSpacingAfter();
		// A rule of 0 means a multiplier; any other value means fixed spacing.
		paragraph.lineSpacingRule = (reader.getLineSpacingRule() == 0) ? WidthMode.MULTIPLIER
				: WidthMode.FIXED;
		paragraph.lineSpacing = reader.getLineSpacing();
		paragraph.numId = reader.paraIndex;
		// Only numbered paragraphs get a level, per-level tab stops and a label style; one indent
		// is read for each SpanKeys key from that level's property 900.
		if (paragraph.hasNumbering()) {
			paragraph.numLevel = reader.styleIndex;
			ListLevel pattern = reader.getListLevel();
			int[] indents = new int[SpanKeys.keys.length];
			for (int i = 0; i < indents.length; ++i)
				indents[i] = ((IntProperty) ListLevel.lookup(pattern.getLevel(i),
						900)).getValue();
			paragraph.tabStops = indents;
			TextStyle section = new TextStyle();
			section.fontSize = ((IntProperty) pattern
					.getProperty(107)).getValue();
			// Opaque black in ARGB.
			section.color = 0xFF000000;
			paragraph.section = section;
		}
		return paragraph;
	}

	/**
	 * counters holds one counter per level; the paragraph's list level sets the current depth, and
	 * counters of deeper levels are not used. If there is no list level, the label is a single space.
	 */
	public final String formatListLabel(int cp, int[] counters) {
		String prefix = null;
		ParagraphIndex reader = new ParagraphIndex();
		reader.update(document, characters, cp);
		ListLevel pattern = reader.getListLevel();
		if (pattern == null)
			prefix = " ";
		else {
			final int fmt = pattern.getNumberFormat();
			StringProperty text = (StringProperty) pattern.levelProperties.getProperty(907);
			// Clamps the depth to the counters supplied; for example, styleIndex 1 with nine
			// counters gives lvl 2, so counters[1] is the current one.
			final int lvl = Math.min(counters.length, reader.styleIndex + 1);
			if (text == null)
				prefix = NumberFormatter.format(counters[lvl - 1], fmt);
			else if (fmt == 23) {
				String pic = pattern.getPicture();
				prefix = PictureFormatter.format(text.getValue(), pic);
			} else {
				prefix = text.getValue();
				// replace the %1..%9 placeholders with the formatted counters
				for (int i = 0; i <= 8; ++i) {
					String mark = "%" + Integer.toString(i + 1);
					if (prefix.contains(mark)) {
						String repl;
						// Placeholders for shallower levels use their own level's format from
						// property 902, the current level uses fmt, and deeper levels become
						// empty.
						if (i >= lvl - 1) {
							repl = (i == lvl - 1) ? NumberFormatter.format(counters[i],
									fmt)
									: "";
						} else {
							int fmt1 = ((IntProperty) ListLevel
									.lookup(pattern.getLevel(i), 902))
									.getValue();
							repl = NumberFormatter.format(counters[i], fmt1);
						}
						// replaceAll reads the mark as a regular expression, but "%1" to "%9"
						// contain no metacharacters, so they match literally.
						prefix = prefix.replaceAll(mark, repl);
					}
				}
			}
		}
		return prefix;
	}

	public final TextStyle getRunInfo(int cp) {
		propReader.update(document, characters, cp);
		final TextStyle result = new TextStyle();
		result.start = cp;
		// The run ends at the reader's end, clipped by a positive parent index when that is
		// smaller; for example, cp 100 with end 119 gives length 20, and a parent index of 8 cuts
		// the range to 100 to 108.
		int length = propReader.end + 1 - cp;
		int index = characters.getParentIndex(cp);
		if (index > 0 && index < length)
			length = index;
		result.end = result.start + length;
		CharacterIndex reader = propReader;
		result.fontNameIndex = reader.getFontIndex();
		result.fontSize = reader.getFontSize();
		result.color = reader.getColor();
		result.backgroundColor = reader.getBackgroundColor();
		result.bold = reader.isBold();
		result.italic = reader.isItalic();
		result.underlineStyle = reader.getUnderlineStyle();
		result.outline = reader.isOutline();
		result.doubleStrike = reader.isDoubleStrike();
		result.shadow = reader.isShadow();
		result.smallCaps = reader.isSmallCaps();
		result.emboss = reader.isEmboss();
		result.allCaps = reader.isAllCaps();
		result.hidden = (reader.properties.getProperty(132) != null);
		result.highlighted = (reader.properties.getProperty(131) != null);
		result.strikeThrough = reader.isStrike() && !reader.isStrikeDisabled();
		// Marked reversed when the cursor at the run's start has any element.
		result.reversed = characters.getCursor(result.start).hasNext();
		int yofs = reader.getVerticalAlignment();
		// 1 means superscript and 2 means subscript; any other value sets neither.
		result.superscript = (yofs == 1);
		result.subscript = (yofs == 2);
		result.indent = reader.getIndent();
		if (result.hasIndent())
			result.spacing = reader.getSpacing();
		// The branches are exclusive and checked in this order, so a run with property 126 never
		// gets the bullet or auto-number flags; a first character matching none of the three
		// listed ones is treated as a dot underline.
		if (reader.getBoolean(126, false)) {
			// the run's first character tells which special mark it is
			char code = getText(result.getStart(), result.getEnd()).charAt(0);
			if (code == '\ue001')
				result.hasStrike = true;
			else if (code == '\ue002')
				result.hasDoubleUnderline = true;
			else if (code == '\ue000') {
				result.hasEmphasisMark = true;
				result.label = " ";
			} else {
				result.hasDotUnderline = true;
				result.label = " ";
			}
		} else if (reader.hasShadowOrOutline()) {
			result.hasShadowOrOutline = true;
			// isBullet and isAutoNumbered rebuild the whole run description just to read these two
			// flags.
			result.label = "[*]";

		} else if (reader.hasOffsetFlag()) {
			result.hasOffsetFlag = true;
			result.label = "[*]";
		} else if (reader.isLocked()) {
			result.locked = true;
			// Each missing value is stored as -1.
			result.level = reader.properties.getInt(121, -1);
			SizeValue range = (SizeValue) reader.properties.getProperty(122);
			result.startOffset = (range == null) ? -1 : range.getStart();
			range = (SizeValue) reader.properties.getProperty(122);
			result.endOffset = (range == null) ? -1 : range.getEnd();
		} else if (reader.isVisible()) {
			result.visible = true;
			result.paragraphIndex = reader.properties.getInt(139, -1);
		}
		return result;
	}

	public final ContentSource getStyle(int cp) {
		return document.getPart(cp);
	}

	public final CharSequence getText(int start, int end) {
		return characters.getText(start, end - start);
	}

	public final void removeByOwner(LayoutNode owner) {
		// Removes through the iterator while walking the list; entries match when their text wrap
		// is the same object as owner.
		for (Iterator it = items.iterator(); it.hasNext();) {
			FloatingObject entry = (FloatingObject) it.next();
			if (entry.getTextWrap() == owner)
				it.remove();
		}
	}

	public final FloatingObject findItemById(int itemId) {
		FloatingObject result = null;
		// Returns the first item whose anchor offset equals itemId, checking live items before
		// saved ones; returns null when neither list has a match.
		for (Iterator it = items.iterator(); it.hasNext();) {
			FloatingObject f = (FloatingObject) it.next();
			if (f.getAnchorOffset() == itemId) {
				result = f;
				break;
			}
		}
		// fall back to the items saved before the last removal
		if (result == null) {
			for (Iterator it = snapshot.savedItems.iterator(); it.hasNext();) {
				FloatingObject f = (FloatingObject) it.next();
				if (f.getAnchorOffset() == itemId) {
					result = f;
					break;
				}
			}
		}
		return result;
	}

	public final void snapshotAndRemove(LayoutNode child) {
		Snapshot snap = snapshot;
		// Clearing comes first, so only the latest removal is kept; copying before removing keeps
		// the removed entries findable by findItemById. snapshot.owner is this range.
		snap.savedItems.clear();
		snap.savedItems.addAll(snap.owner.items);
		snap.owner.removeByOwner(child);
	}

	public final void removeItems(List objects) {
		items.removeAll(objects);
	}

	public final boolean isBullet(int cp) {
		return this.getRunInfo(cp).hasShadowOrOutline;
	}

	public final boolean isAutoNumbered(int cp) {
		return this.getRunInfo(cp).hasOffsetFlag;
	}

	public final Entry[] getDrawings(int cp) {
		List result = new ArrayList();
		// Maps each element after cp to its named style entry; returns an empty array when there
		// are none.
		final ElementListIterator it = characters.getEndCursor(cp);
		while (it.hasNext()) {
			final WordPropertySet run = (WordPropertySet) it.next();
			result.add(characters.getNamedStyle(run, cp));
		}
		return (Entry[]) result.toArray(new Entry[0]);
	}

	public final Snapshot snapshot = new Snapshot(this);

	/**
	 * Orders bookmark entries by their start.
	 */
	final class BookmarkComparator implements Comparator {
		@Override
		public int compare(Object a, Object b) {
			// Sorts ascending by start, using the sign of the difference.
			return ((Entry) a).getStart() - ((Entry) b).getStart();
		}
	}
}

package com.lanrobex.drawing;

public final class ParagraphRange extends TextRangeBase {

	/**
	 * Layout of this paragraph
	 */
	public final TextLayout lineLayout;
	
	/**
	 * The start of the paragraph
	 */
	private int start;
	/**
	 * The end of the paragraph
	 */
	private int end;
	
	/**
	 * Alignment of this paragraph
	 */
	protected Alignment alignment;
	
	/**
	 * Left and right indent
	 */
	protected int leftIndent, rightIndent;
    
    /**
     * First line indent
     */
    protected int firstLineIndent;
    
    /**
     * Spacing before and after paragraph
     */
	protected int spacingBefore, spacingAfter;
    
	/**
	 * How lines are spaced
	 */
	protected WidthMode lineSpacingRule;
	
	/**
	 * Line spacing, type as specified before
	 */
	protected int lineSpacing;
    
    /**
	 * Numbering ID
	 */
	protected int numId;
    /**
	 * Numbering level
	 */
	protected int numLevel;
	
    /**
	 * Tab stops
	 */
	protected int[] tabStops;
	
	/**
	 * Section information
	 */
	protected TextStyle section;
	
	/**
	 * numId is not set here and starts at 0, so hasNumbering() is true until numId is set to -1.
	 */
	protected ParagraphRange(int start, int end) {
		this.lineLayout = new TextLayout(this);
		this.start = start;
		this.end = end;
	}
	
	/**
	 * @return true if paragraph has numbering properties
	 */
	public final boolean hasNumbering() {
		// Only -1 means no numbering; 0 counts as numbered.
		return numId != -1;
	}
	
	/**
	 * @return Numbering ID
	 */
	public final int getNumId() {
		return numId;
	}
	
	/**
	 * @return Numbering level
	 */
	public final int getNumLevel() {
		return numLevel;
	}
	
	/**
	 * @return Array of tab stops
	 */
	public final int[] getTabStops() {
		// The stored array itself is returned; changes to it alter this paragraph.
		return tabStops;
	}
	
	/**
	 * @return Section information
	 */
	public final TextStyle getSection() {
		return section;
	}
	
	/**
	 * @return Spacing before the paragraph
	 */
	public final int getSpacingBefore() {
		// Fields hold raw units; each getter converts to pixels through Units on every call.
		return Units.spacingToPixels(spacingBefore);
	}
	
	/**
	 * @return Spacing after the paragraph
	 */
	public final int getSpacingAfter() {
		return Units.spacingToPixels(spacingAfter);
	}
	
	/**
	 * @return Line spacing rule
	 */
	public final WidthMode getLineSpacingRule() {
		return lineSpacingRule;
	}
	
	/**
	 * @return Line spacing multiplier
	 */
	public final float getLineSpacingMultiplier() {
		// Valid only for the MULTIPLIER rule; any other rule, including null, throws, so check
		// getLineSpacingRule() first.
		if (lineSpacingRule == WidthMode.MULTIPLIER) {
			return Units.toMultiplier(lineSpacing);
		}

		throw new UnsupportedOperationException("wrong line spacing rule: " + lineSpacingRule);
	}
	
	/**
	 * @return Line spacing fixed
	 */
	public final int getLineSpacingFixed() {
		// Valid only for the FIXED rule; any other or null rule throws.
		if (lineSpacingRule == WidthMode.FIXED) {
			return Units.fixedSpacingToPixels(lineSpacing);
		}

		throw new UnsupportedOperationException("wrong line spacing rule: " + lineSpacingRule);
	}
	
	/**
	 * @return Left indent as pixels
	 */
	public final int getLeftIndent() {
		return Units.indentToPixels(leftIndent);
	}
	
	/**
	 * @return Right indent as pixels
	 */
	public final int getRightIndent() {
		return Units.indentToPixels(rightIndent);
	}
	
	/**
	 * @return First line indent as pixels
	 */
	public final int getFirstLineIndent() {
		return Units.indentToPixels(firstLineIndent);
	}
	
	/**
	 * @return Start of this paragraph.
	 */
	@Override
	public final int getStart() {
		return start;
	}
	
	@Override
	public final int getEnd() {
		return end;
	}
	
	/**
	 * Shift this paragraph by {@code delta} amount
	 */
	@Override
	public final void shiftStart(int delta) {
		// The argument is a delta: both ends move and the length is kept, so [10, 25) shifted by 5
		// becomes [15, 30).
		start += delta;
		end += delta;
	}

	/**
	 * Whether other is the same paragraph: the same start and end.
	 */
	public final boolean isSameAs(ParagraphRange other) {
		return other != null && other.start == start && other.end == end;
	}

	/**
	 * @return Alignment of this paragraph
	 */
	public final Alignment getAlignment() {
		return alignment;
	}

	/**
	 * Paragraph alignment held by ParagraphRange and returned by getAlignment().
	 */
	public enum Alignment {

		LEFT,

		CENTER,

		RIGHT,

		BOTH,

		DISTRIBUTE

	}
}

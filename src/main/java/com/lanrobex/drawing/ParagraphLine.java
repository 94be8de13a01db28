/*
 * A single laid-out line of a paragraph, split into horizontal LineSegment pieces whose offsets
 * give the line its start and end. setSegments links each segment back to this line so chunks can
 * reach the line's geometry. Vertical positions are built from the inherited top, indent and
 * lineHeight plus the spacing fields, which are filled from computeLineMetrics when the line is
 * added to a TextLayout.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ParagraphLine extends TextLine {
	int leftIndent;
	int width;
	int topSpacing;
	int bottomSpacing;
	int extraSpacing;
	ParagraphRange.Alignment alignment;
	TextMetrics metrics;

	/**
	 * Height the line was placed with, without its indent.
	 */
	int height;

	/**
	 * Holds LineSegment objects in left-to-right order; getStart and getEnd read the first and
	 * last entries.
	 */
	public List segments = new ArrayList();
	public boolean endsParagraph = false;
	public DocumentRange context;

	private int paragraphStart;
	
	public BlockLayout lineBreaker;

	public ParagraphLine(int paragraphStart, int x) {
		this.paragraphStart = paragraphStart;
		this.leftIndent = x;
	}

	@Override
	public final boolean isFloatLine() {
		return true;
	}
	
	@Override
	public final int getStart() {
		return ((LineSegment)ListUtils.first(segments)).getStart();
	}

	@Override
	public final int getEnd() {
		return ((LineSegment)ListUtils.last(segments)).getEnd();
	}
	
	@Override
	public final void shiftStart(int s) {
		for (LineSegment line : (List<LineSegment>)segments) {
			line.shiftStart(s);
		}
	}
	
	public final LineSegment getFirstSegment() {
		return (LineSegment)ListUtils.first(segments);
	}
	
	public final LineSegment getLastSegment() {
		return (LineSegment)ListUtils.last(segments);
	}

	/**
	 * Refills the existing list rather than replacing it, then points each segment's spans at this
	 * line; TextChunk.getLine and the layout code follow that link.
	 */
	public final void setSegments(List list) {
		segments.clear();
		segments.addAll(list);
		Iterator i = segments.iterator();
		while (i.hasNext()) {
			((LineSegment)i.next()).spans = this;
		}
	}
	
	final int getBaseline() {
		return top + indent + bottomSpacing;
	}

	@Override
	public final int getLineHeight() {
		return indent + bottomSpacing + topSpacing + extraSpacing + lineHeight;
	}
	
	final int getBottomLimit(){
		return getBottom() - lineHeight - extraSpacing;
	}
	
	final int getBaselineY() {
		return getBottomLimit() - metrics.descent;
	}

	/**
	 * Derives spacing from font metrics and the paragraph's spacing rule. Example: baseHeight 20
	 * with multiplier 1.5 gives 30, so topSpacing is (30 - 20) / 2 = 5, bottomSpacing 5, result
	 * 30. With no extra spacing topSpacing is 0 and is raised to 2, giving 24.
	 */
	public static int computeLineMetrics(TextMetrics metrics, ParagraphRange s, int[] mevents) {
	
				
		// The base height is never below 18 units converted to pixels, and FIXED spacing can only
		// grow it.
		int baseHeight = Math.max(metrics.top+metrics.bottom+metrics.leading ,Units.toPixels(18));
		
		WidthMode rule = s.getLineSpacingRule();
		int actualHeight = baseHeight;
		if( rule == WidthMode.FIXED ) 
			actualHeight = Math.max(baseHeight, s.getLineSpacingFixed());
		else if( rule == WidthMode.MULTIPLIER )
			actualHeight = (int)(baseHeight * s.getLineSpacingMultiplier() + 0.5F);
		
		int topSpacing = actualHeight - baseHeight;
		topSpacing /=2;
		if( topSpacing < 2) topSpacing = 2;
		int bottomSpacing = topSpacing;
		int lineHeight = topSpacing + baseHeight + bottomSpacing;
		
		
		// mevents is optional; when given it receives baseHeight, topSpacing and bottomSpacing in
		// slots 0, 1 and 2.
		if (mevents != null) {
			mevents[0] = baseHeight;
			mevents[1] = topSpacing;
			mevents[2] = bottomSpacing;
		}
		return lineHeight;
	}
	
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("Line[" + "top:" + top + ",mParaStart:"+paragraphStart + ",mLeft:"+leftIndent + ",mHeight:"+ getLineHeight() + ",segments:");
		for (LineSegment segment : (List<LineSegment>)this.segments) {
			sb.append(segment).append(",");
		}
		// Drops the trailing comma; with no segments it drops the colon after "segments" instead.
		sb.deleteCharAt(sb.length()-1);
		sb.append("]");
		
		return sb.toString();
	}

}

/*
 * Lays out and draws one paragraph. addLine appends lines top-down and computes their spacing.
 * prepare measures the paragraph's characters and hands the arrays to layoutLines, which aligns
 * every segment, places anchored floating objects and sets this element's offset and extent.
 * measureHeight maps a point to a document offset. layoutInRect gives the caret rectangle and
 * layoutChildren gives selection rectangles. paint draws only the lines that the canvas clip
 * touches. All of these share the lines list, whose order by y is relied on by
 * PositionSearch.findIndex.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Lays out one paragraph as ParagraphLine lines, each holding LineSegment segments that hold TextChunk
 * runs. Offsets are document offsets; positions are relative to this element's top.
 */
public final class TextLayout extends LayoutElement {

    /**
     * ParagraphLine objects kept in increasing top order, because measureHeight and paint search
     * this list by y.
     */
    private final List lines = new ArrayList();
    /**
     * Passed to formatListLabel when the numbering label is drawn; reset clears it to null.
     */
    public int[] lineStarts;
    public ParagraphRange section;
    public List floatingObjects = new ArrayList();

    public TextLayout(ParagraphRange section) {
        this.section = section;
    }

    @Override
    public final void invalidate(){
    	// Empties every segment's chunk list but keeps lines and segments, so hit-testing and
    	// painting find no chunks until the segments are laid out again.
    	for (ParagraphLine textLine2 : (List<ParagraphLine>)lines) {
			for (LineSegment lineSegment : (List<LineSegment>)Collections.unmodifiableList(textLine2.segments)) {
				lineSegment.spanList.clear();
			}
		}
    }
    
    /**
     * Returns the layout to an empty state with zero offset and extent, before lines are added
     * again.
     */
    public void reset() {
        lines.clear();
        setOffset(0);
        setExtent(0);
        lineStarts = null;
        floatingObjects.clear();
    }
    
    @Override
    public int getStart() {
        return section.getStart();
    }
    
    @Override
    public int getEnd() {
        return section.getEnd();
    }
    
    /**
     * Chunk offsets are relative to their segment, so shifting the section and every line's
     * segments is enough.
     */
    @Override
    public void shiftStart(int start) {
        section.shiftStart(start);
        for (ParagraphLine line : (List<ParagraphLine>)lines) {
			line.shiftStart(start);
		}
    }

    /**
     * Hit-tests in three steps: the line by y, then the segment by x, then the character inside
     * the chosen chunk. The method needs at least one line, and a segment and chunk to pick,
     * because innerLine and chunk are dereferenced without checks.
     */
    @Override
    public final int measureHeight(int x, int y, DocumentRange dockit, ImageLoader imgLoader) {
        int lineIndex = 0;
        lineIndex = PositionSearch.findIndex(y, lines);
        ParagraphLine l = (ParagraphLine)lines.get(lineIndex);
        float minDist = Float.MAX_VALUE;
        LineSegment innerLine = null;
        // Segment left values are measured from the line's left indent.
        float relativeX = x - l.leftIndent;
        for (int i = 0; i < l.segments.size(); i++) {
			LineSegment seg = (LineSegment)l.segments.get(i);
			int l0 = seg.left;
			int l1 = l0 + (int)seg.getWidth(true);
			if (relativeX >= l0 && relativeX < l1) {
				innerLine = seg;
				break;
			}
			else {
				float dist0 = Math.abs(l0 - relativeX);
				float dist1 = Math.abs(l1 - relativeX);
				float dist = Math.min(dist0, dist1);
				if (dist <= minDist) {
					minDist = dist;
					innerLine = seg;
				}
			}
		}

        // From here x is measured inside the chosen segment, the same space as chunk.left.
        relativeX -= innerLine.left;
        minDist = Float.MAX_VALUE;
        TextChunk chunk = null;
        for (int i = 0; i < innerLine.spanList.size(); i++) {
            TextChunk span = (TextChunk)innerLine.spanList.get(i);
			float l0 = span.left;
			float l1 = l0 + span.width;
			if (relativeX >= l0 && relativeX < l1) {
				chunk = span;
				break;
			}
			else {
				float dist0 = Math.abs(l0 - relativeX);
				float dist1 = Math.abs(l1 - relativeX);
				float dist = Math.min(dist0, dist1);
				if (dist <= minDist) {
					minDist = dist;
					minDist = Math.min(dist, minDist);
					chunk = span;
				}
			}
		}
        
        relativeX -= chunk.left;
        if (relativeX <= 0) return chunk.getStart();
        
        int start = chunk.getStart();
        int end = chunk.getEnd();
        LineMeasurer measurer = new LineMeasurer();
        measurer.measure(dockit, imgLoader, start, end);
        
        float[] widths = measurer.advances;
        float[] xs = new float[widths.length];
        // xs[i] is the midpoint of character i. Example: widths 10, 6 and 8 give xs 5, 13 and 20;
        // relativeX 14 passes 5 and 13, so ret is start + 2 and the offset lands before the third
        // character.
        xs[0] = widths[0] / 2;
        for (int index = 1; index < xs.length; index++) {
        	xs[index] = xs[index-1] + widths[index-1] / 2 + widths[index] / 2;
        }
        
        int ret = start;
        for (int i = 0; i < xs.length; i++) {
        	float pos = xs[i];
			if (relativeX > pos) {
				ret++;
			}
		}
        
        // past a trailing line break the offset stays on the last character
        if (ret >= end) {
        	char[] chars = measurer.chars;
	        // end - 1 - start indexes the chunk's last character in the measured array.
	        if (chars[end-1-start] == '\n' || chunk.run.isStruck() )
	        {
        		ret = end - 1;
	        }
        }
        
        return ret;
    }
    
    public final ParagraphLine getLastLine() {
    	return (ParagraphLine)ListUtils.last(lines);
    }
    
    /**
     * Computes spacing from the metrics, appends the line and links it to this layout through
     * floatingObject, which TextChunk.getY and paint read. The extent grows to the new line's
     * bottom, so lines must be added in top-down order.
     */
    public void addLine(ParagraphLine line, TextMetrics metrics) {
    	ParagraphRange section = this.section;
        line.metrics = metrics;
        int[] result = new int[3];
        ParagraphLine.computeLineMetrics(line.metrics, section, result);
        line.topSpacing = result[0];
        line.bottomSpacing = result[1];
        line.extraSpacing = result[2];
        
        lines.add(line);
        line.floatingObject = this;
        setExtent(line.getBottom());
    }

    /**
     * Produces a zero-width caret rectangle for offset start. It spans the line's full height, at
     * x = line indent + segment left + the segment's x for that offset.
     */
    @Override
    public void layoutInRect(
        int start,
        Rect area,
        DocumentRange dockit, ImageLoader imgLoader) {
        // Offsets at or before the paragraph start use the first line, and offsets at or after its
        // end use the last line. If no line is found, area is left unchanged.
        ParagraphLine line = null;
        if( start <= section.getStart() )
        	line = (ParagraphLine)ListUtils.first(lines);
        else if( start < section.getEnd() )
        {
	        for( ParagraphLine l : (List<ParagraphLine>)lines )
	        {
	        	if( l.contains(start) ) 
	        	{
	        		line = l;
	        		break;
	        	}
	        }
        }
        else line = getLastLine();
        
        if( line == null ) return;
        
        // The chunk holding start, used below to shorten the caret.
        TextChunk oldRun = null;
        for( LineSegment l: (List<LineSegment>)Collections.unmodifiableList(line.segments) ) {
			if( l.contains(start) ) {
				for( TextChunk chunk : (List<TextChunk>)l.spanList ) {
					if( chunk.contains(start)) {
						oldRun = chunk;
						break;
					}
				}
				break;
			}
		}
        float relativeX = line.leftIndent;
        LineSegment innerLine = null;
        // The segment is chosen with the same before, inside and after rule as the line.
        if( start <= line.getStart() )
        	innerLine = line.getFirstSegment();
        else if( start < line.getEnd() )
        {
            for( LineSegment l: (List<LineSegment>)line.segments )
            {
            	if( l.contains(start) ) 
            	{
            		innerLine = l;
            		break;
            	}
            }
        }
        else innerLine = line.getLastSegment();
        
        float charX = innerLine.xOfOffset(start, dockit, imgLoader);
        relativeX += charX;
        relativeX += innerLine.left;
        
        area.left = area.right = (int)relativeX;

        area.top = line.top;
        area.bottom = area.top + line.getLineHeight();
        // For a run that is neither locked nor visible, the top moves down so the caret is as tall
        // as that run's font, and the bottom stays put. Example: top 100 and height 30 with a
        // metrics line height of 18 gives top 112 and bottom 130.
        if (oldRun != null && !oldRun.run.isLocked() && !oldRun.run.isVisible() )
        {
        	TextStyle style = oldRun.run;
        	StyledTextPaint paint = new StyledTextPaint();
            style.applyTo(dockit, paint);
            TextMetrics metrics = TextMetrics.measure(paint);
            area.top = area.top + area.height() - metrics.lineHeight();
        }
    }
    
    /**
     * Adds one rectangle for each segment the range overlaps. Each one spans the full line height,
     * and its x comes from the segment's x for the range start and end. It is then moved by the
     * line indent plus segment left, and by this element's top plus the line top.
     */
    @Override
    public void layoutChildren(
    	TextRange textRange,
		List rects,
		DocumentRange dockit,
		ImageLoader imgLoader) {
    	if (this.overlapsRange(textRange) == false) return;
    	
    	for (ParagraphLine line : (List<ParagraphLine>)lines) {
    		if (line.overlapsRange(textRange) == false) continue;
    		for (LineSegment seg : (List<LineSegment>)Collections.unmodifiableList(line.segments)) {
    			if (seg.overlapsRange(textRange) == false) continue;
				int y0, y1, x0, x1;
				y0 = 0;
	    		y1 = line.getLineHeight();
				x0 = (int)seg.xOfOffset(textRange.getStart(), dockit, imgLoader);
				x1 = (int)seg.xOfOffset(textRange.getEnd(), dockit, imgLoader);
				Rect rect = new Rect(x0,y0, x1,y1);
				rect.offset(line.leftIndent + seg.left, top + line.top);
	    		rects.add(rect);
			}
    	}

    	//extra rect
    	if (textRange.getEnd() >= this.section.getEnd() ) {
    		// When the range reaches the paragraph end, one more rectangle covers the end marker
    		// that paint draws after the last chunk; it is as wide as the error drawable.
    		ParagraphLine line = this.getLastLine();
    		LineSegment seg = line.getLastSegment();
			int x0, x1, y0, y1;
			x0 = (int)seg.xOfOffset(textRange.getEnd(), dockit, imgLoader);
			x1 = x0 + imgLoader.getErrorDrawable().getIntrinsicWidth();
			
			y0 = 0;
			y1 = line.getLineHeight();
			Rect rect = new Rect(x0, y0, x1, y1);
			rect.offset(line.leftIndent + seg.left, top + line.top);
			rects.add(rect);
    	}
    }

    /**
     * For each line, empty segments are dropped and every remaining segment is laid out for the
     * paragraph's alignment. Floating objects anchored in the chunks are positioned and the line
     * width is recorded. The arrays cover the whole paragraph and are indexed relative to start.
     */
    public void layoutLines(
        char[] chars,
        float[] advances,
        boolean[] stretchpoints,
        boolean[] breakpoints,
        TextStyle[] runs) {
        int bottom = 0;
        int maxWidth = 0;
        for (ParagraphLine line : (List<ParagraphLine>)lines) {
        	int start = section.getStart();
        	ParagraphRange.Alignment alignment = section.getAlignment();
        	{
        		for (Iterator iterator = line.segments.iterator(); iterator.hasNext(); )
        		{
        			LineSegment segment = (LineSegment)iterator.next();
					if ( segment.isEmpty() ) {
        				iterator.remove();
        			}
        		}
        		
        		// The final segment of a paragraph-ending line is marked stretchable, so under
        		// BOTH it is laid out aligned rather than justified.
        		if ( line.endsParagraph ) {
        			((LineSegment)ListUtils.last(line.segments)).stretchable = true;
        		}
        	}
        		
        	line.alignment = alignment;
        	
            float leftEdge = 0.0f;
            for( LineSegment seg : (List<LineSegment>)line.segments )
            {
            	int lineHeight = line.getLineHeight();
            	if (line.alignment == ParagraphRange.Alignment.BOTH) {
            		if (   !seg.stretchable   )
            			seg.layoutJustified(chars, advances, lineHeight, stretchpoints, breakpoints, runs, start, line.alignment);
            		else
            			seg.layoutAligned(chars, advances, lineHeight, breakpoints, runs, start, line.alignment);
				}
            	else if (line.alignment == ParagraphRange.Alignment.DISTRIBUTE) {
            		// DISTRIBUTE treats every position as a stretch point, not just the measured
            		// ones.
            		boolean[] dstPoins = new boolean[stretchpoints.length];
            		Arrays.fill(dstPoins, true);
            		seg.layoutJustified(chars, advances, lineHeight, dstPoins, breakpoints, runs, start, line.alignment);
            	}
            	else {
            		seg.layoutAligned(chars, advances, lineHeight, breakpoints, runs, start, line.alignment);
            	}
            	
            	// Floating objects are positioned only when the line has a context.
            	DocumentRange ctx = seg.spans.context;
            	if (ctx != null)
					for (TextChunk chunk : (List<TextChunk>)seg.spanList) {
						if( ctx == null || chunk.run.isVisible() == false  ) continue;
						if (!chunk.run.isVisible()) continue;
						// position the floating object anchored at this chunk
						FloatingObject i = ctx.findItemById(chunk.run.getStart());
            			if( i == null ) continue;
            			// X starts at line indent plus the floatable's left, and Y at this
            			// layout's top plus the floatable's top. Line positioning replaces Y with
            			// the chunk's baseline Y plus top, and character positioning replaces X
            			// with chunk X plus left. Inline and TopAndBottom wrapping override both
            			// with the chunk's own position.
            			Floatable floatable = ctx.document.getFloatable(chunk.run.getParagraphIndex());
            			WrapType wrapType = floatable.getWrapType();
            			float layoutX = chunk.segment.spans.leftIndent + floatable.getLeft();
            			int floatY = (int) (chunk.segment.spans.floatingObject.top + floatable.getTop());
            			if (i.isPositionedByLine()) {
            				floatY = (int) (chunk.getY() + floatable.getTop());
    					}
            			if (i.isPositionedByCharacter()) {
							layoutX = chunk.getX() + floatable.getLeft();
						}
            			
            			if (wrapType == WrapType.Inline || wrapType == WrapType.TopAndBottom) {
            				layoutX = (int)chunk.getX();
            				floatY = (int)chunk.getY();
						}
            			
            			i.setPosition((int)layoutX, floatY);
					}
	            // Ends as the right edge of the last segment, so line.width is that edge, not a
	            // sum of widths.
	            leftEdge = seg.getWidth(false) + seg.left;
            }
            line.width = (int)leftEdge;
            bottom = line.getBottom();
            maxWidth = Math.max(line.width, maxWidth);
        }
        // Offset becomes the widest line plus the paragraph's left indent, and extent becomes the
        // last line's bottom, or 0 when there are no lines.
        setOffset(maxWidth + section.getLeftIndent());
        
        setExtent(bottom);
    }
    
    @Override
    public int getSpan() {
    	return getLastLine().lineHeight;
    }
    
    @Override
    public void moveTo(int startY) {
    	// Zeroing the last line's lineHeight also makes getSpan return 0 afterwards; startY is not
    	// read.
    	getLastLine().lineHeight = 0;
    }

    @Override
    public void paint(
        Canvas graphics,
        StyledTextPaint paint,
        DocumentRange document, ImageLoader imgLoader) {
        // Only the lines between the ones found at the clip top and the clip bottom are drawn.
        Rect clip = graphics.getClipBounds();
        
        int n = PositionSearch.findIndex(clip.top, lines);
        int m = PositionSearch.findIndex(clip.bottom, lines);
        
        int paraStart = section.getStart();
        CharSequence text = document.getText(paraStart, section.getEnd());
        TextStyle prevRun = null;
        for (int i = n; i <= m; i++) {
            ParagraphLine line = (ParagraphLine)lines.get(i);
            if (section.hasNumbering()) {
            	// The list label is drawn on the first line only and ends at the first chunk's
            	// left edge. Its width is rounded by roundToTab before it is subtracted.
            	if (i == 0) {
            		String numbering = document.formatListLabel(paraStart, lineStarts);
            		
            		section.getSection().applyTo(document, paint);
            		
            		float numberingWidth = LineMeasurer.roundToTab( paint.measureText(numbering) );
            			
            		LineSegment firstSeg = line.getFirstSegment();
            		float x = line.leftIndent + firstSeg.left;
            		TextChunk firstChunk = firstSeg.firstSpan();
            		
					graphics.drawText(numbering, x +  firstChunk.left - numberingWidth , line.getBaselineY(), paint);
				}
			}
            
            for (LineSegment segment : (List<LineSegment>)line.segments) {
            	TextMetrics metrics = null;
            	// Metrics are re-measured from whatever run was last applied to paint, so chunks
            	// that reuse the previous run still have metrics.
            	if (prevRun != null) {
                    metrics = TextMetrics.measure(paint);
				}
            	
            	
                int baselineY = line.getBaselineY();
                // The strike line sits half the line's descent below the baseline Y.
                int lineStrikethroughY = line.getBaselineY() + line.metrics.descent/2;
                for (TextChunk chunk : (List<TextChunk>)segment.spanList) {
                    int x = line.leftIndent + segment.left;
                    float left = chunk.left;
                    x += (int)left;
                    // The chunk's box runs from the line's getBaseline to getBottomLimit across
                    // the chunk width.
                    Rect backRect = new Rect(x, line.getBaseline(), x + (int)chunk.width, line.getBottomLimit());
                    TextStyle run = chunk.run;
                    int bgColor = run.getDisplayBackground();
                    
                    // The background is filled only when it differs from paint's bgColor and paint
                    // is not in strikethrough; the run's text colour is then restored.
                    if (paint.bgColor != bgColor && !paint.strikethrough) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(bgColor);
                        graphics.drawRect(backRect, paint);
                        paint.setColor(run.getDisplayColor());
                    }
                    
                    // Runs are compared by identity, and applyTo and measuring are skipped for a
                    // repeated run.
                    boolean runEqual = run == prevRun;
                    if (!runEqual) {
                        run.applyTo(document, paint);
                        metrics = TextMetrics.measure(paint);
                    }
                    int top = baselineY;
                    // Superscript raises the drawing y by the run's ascent; subscript lowers it by
                    // the run's descent and moves the strike line with it.
                    if( run.isSuperscript() ) top -= run.getAscent();
                    int strikethroughY = lineStrikethroughY;
                    if( run.isSubscript() ) {
                    	top += run.getDescent();
                    	strikethroughY = top + metrics.descent/2;
                    }
                    
                    if (chunk.run.isLocked()) {
                    	//draw cell
                    	Rect r = new Rect(backRect.left, top - run.getEndOffset(), backRect.left + run.getStartOffset(), top);
                    	CellDrawable cell = new CellDrawable(chunk, document, imgLoader);
                    	cell.bounds = r;
                    	cell.draw(graphics);
                    }
                    else if (run.isVisible() == true) {
                    	// Objects were positioned in layoutLines with this layout's top included,
                    	// so the canvas is shifted up by that top while drawing.
                    	FloatingObject obj = document.findItemById(chunk.getStart());
                    	if (obj != null && (obj.isInline() || obj.isTopAndBottom() ) ) {
                        	graphics.save();
                			graphics.translate(0, -line.floatingObject.top);
                    		obj.draw(graphics);
                    		graphics.restore();
                		}
					}
                    else if (!chunk.skipDraw) {
                        // A shared drawable instance is set up again for each chunk before
                        // drawing.
                        PlainTextDrawable drawable = PlainTextDrawable.getInstance();
                        drawable.setup(chunk, paint, text, paraStart, top);
                        drawable.setBounds(backRect);
                        drawable.draw(graphics);
                    }
                    if( run.hasIndent() )
                    {
                    	// The decoration is drawn across the chunk width at the strike line.
                    	DecorationPainter decorationPaint = DecorationPainter.getInstance();
                    	decorationPaint.setStyleAndColor(run.getIndent(), run.getSpacing());
                    	decorationPaint.draw( graphics, backRect.left, strikethroughY, backRect.width() ); 
                    }
                    if( run.hasUnderline() )
                    {
                        paint.setAntiAlias(false);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(0);
                    	int underlineY = top - metrics.xHeight/2;
                    	if( run.isSingleUnderline() )
                    		graphics.drawLine(backRect.left,  underlineY, backRect.right, underlineY, paint);
                    	else
                    	{
                    		graphics.drawLine(backRect.left, underlineY-1, backRect.right, underlineY-1, paint);
                    		graphics.drawLine(backRect.left, underlineY+1, backRect.right, underlineY+1, paint);
                    	}
                        paint.setAntiAlias(true);
                        paint.setStyle(Paint.Style.FILL);
                    }
                    prevRun = run;
                    
                }
            }
            
            // After the paragraph's last line, the error drawable is drawn with its bottom on the
            // baseline, right after the last chunk; layoutChildren reserves the same width.
            if (i == lines.size() -1 && imgLoader != null) {
            	// drawable after the last chunk of the paragraph
            	LineSegment lastSegment = line.getLastSegment();
            	TextChunk lastSpan = lastSegment.lastSpan();
            	float left = line.leftIndent + lastSegment.left;
            	float lineInvalideX = left + lastSpan.left + lastSpan.width;
            	int x0, y0, x1, y1;
            	x0 = (int)lineInvalideX;
            	y1 = line.getBaselineY();
            	Drawable drawable = imgLoader.getErrorDrawable();
            	x1 = x0 + drawable.getIntrinsicWidth();
            	y0 = y1 - drawable.getIntrinsicHeight();
            	drawable.setBounds(x0, y0, x1, y1);
            	drawable.draw(graphics);
			}
        }
    }

	/**
	 * canBreak is passed as the stretch points and canEnd as the break points.
	 */
	@Override
	public void prepare(DocumentRange dockit, ImageLoader imgLoader) {
		LineMeasurer m = new LineMeasurer();
		m.measure(dockit, imgLoader, section.getStart(), section.getEnd());
		layoutLines(m.chars, m.advances, m.canBreak, m.canEnd, m.styles);
	}
	
	/**
	 * Keeps only objects anchored inside this paragraph; a null list just clears them.
	 */
	public void setFloatingObjects(List l)
    {
    	floatingObjects.clear(); 
    	if( l != null )
    		for( FloatingObject o : (List<FloatingObject>)l )
    		{
    			if( contains(o.getAnchorOffset()) )
    				floatingObjects.add(o);
    		}
    }
}

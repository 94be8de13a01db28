/*
 * A run of one text style inside a LineSegment. Its offsets are stored relative to the segment's
 * start, so shifting the segment moves the chunk too. left and width are x positions inside the
 * segment. getX and getY add the line indent and segment left, or the owning layout's top and the
 * line baseline, to give absolute positions.
 */
package com.lanrobex.drawing;

public final class TextChunk extends TextRange {
	public TextStyle run;
	LineSegment segment;
	/**
	 * Relative to segment.getStart(); this is why shiftStart is unsupported here.
	 */
	private int startOffset;
	private int endOffset;
	
	//in the inner line
	float left;
	float width;
	
	boolean selected = false;
	private int height;
	boolean skipDraw = false;
	


	TextChunk(TextStyle run, LineSegment segment, int startOffset, int endOffset, float left, float width, int height, boolean skip) {
		this.run = run;
		this.segment = segment;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		
		this.left = left;
		this.skipDraw = skip;
		this.width = width;
		this.height = height;
	}


	@Override
	public int getStart() {
		return segment.getStart() + startOffset;
	}


	@Override
	public int getEnd() {
		return segment.getStart() + endOffset;
	}


	@Override
	public void shiftStart(int start) {
		throw new UnsupportedOperationException();
	}

	void shift(float offset) {
		this.left += offset;
	}

	/**
	 * Re-measures the chunk's own text and sums the advances of the characters before offset. For
	 * example, offset getStart() + 2 returns advances[0] + advances[1]. The offset must lie within
	 * the chunk.
	 */
	final float measureOffset(int offset, DocumentRange document, ImageLoader imgLoader) {
		LineMeasurer m = new LineMeasurer();
		m.measure(document, imgLoader, getStart(), getEnd());
		float[] advances = m.advances;
        float xofs = 0;
        int start2 = offset - getStart();
        for (int i = 0; i < start2; i++) {
            xofs += advances[i];
		}
		return xofs;
	}
	
	@Override
	public String toString() {
		return String.format(
			"cp:[%d,%d), left:%.1f, w:%.1f, h:%d, sc:%s",
			this.getStart(), this.getEnd(), this.left, this.width, this.height, this.selected);
	}
	
	final ParagraphLine getLine() {
		return segment.spans;
	}
	
	public final float getX(){
		return this.getLine().leftIndent + this.segment.left + this.left; 
	}
	
	public final float getY(){
		ParagraphLine line = getLine();
		int baseline = line.getBaseline();
		// floatingObject is the owning TextLayout, set by TextLayout.addLine.
		return line.floatingObject.top + baseline;
	}
}

/*
 * Derives a line width and a minimum width from a paragraph's left and right margins, the value of
 * its property 204 used as hanging indent, and an optional first-line value. The constructor
 * computes both widths once, and setFirstLine recomputes them only when it receives a non-null
 * value different from the current one. minWidth is always left plus right margin and does not
 * depend on the other two inputs.
 */
package com.lanrobex.drawing;

public final class IndentLayout {

    public int lineWidth;
    public int minWidth;
    
    private Integer firstLine;
    private int hangingIndent;
    private int leftMargin;
    public int rightMargin;

    public IndentLayout(ParagraphProperties props) 
    {
    	this.leftMargin = props.getLeftMargin();
    	this.rightMargin = props.getRightMargin();
    	this.hangingIndent = props.getLineSpacing();
    	this.recalculate();
    }
    
	public final void setFirstLine(Integer value) {
		if (this.firstLine == null) {
			if (value != null) {
				// null -> non-null
				this.firstLine = value;
				this.recalculate();
			}
		} else {
			if (value == null) {
				// A null value keeps the current one
			} else {
				// non-null -> non-null
				if (!this.firstLine.equals(value)) {
					this.firstLine = value;
					this.recalculate();
				}
			}
		}
	}

    private void recalculate() 
    {
    	if (this.firstLine != null) 
    	{
    		int firstLineValue = firstLine;
    	    if (firstLineValue > hangingIndent) {
    	    	if (hangingIndent >= 0) {
        	    	lineWidth = firstLineValue + leftMargin + rightMargin;
    	    	} else {
    	    		if (firstLineValue + hangingIndent >= 0) {
        		    	lineWidth = firstLineValue + leftMargin + hangingIndent + rightMargin;
    	    		} else {
        		    	lineWidth = leftMargin + rightMargin;
    	    		}
    	    	}
    	    } else {
    	    	lineWidth = leftMargin + hangingIndent + rightMargin;
    	    }
    	} else {
    	    lineWidth = leftMargin + hangingIndent + rightMargin;
    	}
    	
    	minWidth = leftMargin + rightMargin;
    }
}

package com.lanrobex.drawing;

import android.graphics.Canvas;

/**
 * Base node that paints nothing, spans 0 to 0 and ignores shiftStart. Subclasses override only the
 * parts they need.
 */
public class NoOpNode extends SizedNode {

	public NoOpNode() {
		super();
	}

	@Override
    public void paint(Canvas c, StyledTextPaint drawState,
                      DocumentRange layoutState, ImageLoader context) {
        // NO OP
    }

	@Override
	public int getStart() {
		return 0;
	}

	@Override
	public int getEnd() {
		return 0;
	}

	@Override
	public void shiftStart(int start) {
	}
}

/*
 * Lists text-wrap kinds, each carrying whether text wraps around it, whether it floats over text,
 * and a layer: negative below text, positive above, zero otherwise.
 */
package com.lanrobex.drawing;

public enum WrapType {
	Inline(false, false, 0),
	Square(true, false, 0),
	Tight(true, false, 0),
	Through(true, false, 0),
	TopAndBottom(false, false, 0),
	LineInTextBelow(false, true, -1),
	FloatOverText(false, true, 1),
	UnKnown(false, false, 0),
	;
	WrapType(boolean wrap, boolean float_, int layer) {
		this.wrapsText = wrap;
		this.floatsOverText = float_;
		this.layer = layer;
	}

    public final boolean getWrapsText() {
		return wrapsText;
	}

    /**
     * Initializers run before the constructor body, which then overwrites all three fields.
     */
    private boolean wrapsText = false;
	private boolean floatsOverText = false;
	private int layer = 0;

    public final boolean getFloatsOverText() {
		return floatsOverText;
	}

    public final int getLayer() {
		return layer;
	}

    public final boolean isAboveText() {
		return layer > 0;
	}

    public final boolean isBelowText() {
		return layer < 0;
	}
}

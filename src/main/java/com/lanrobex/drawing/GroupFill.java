/*
 * Fill that pairs an optional picture fill with a backing fill of any kind. copy deep-copies both
 * parts, the picture fill through duplicate and the backing fill through copy. sameAs requires the
 * base opacity and rotate to match as well as both parts.
 */
package com.lanrobex.drawing;

public final class GroupFill extends FillProperty {
	
	private final static GroupFill DEFAULT = new GroupFill();
	
	@Override
	public final FillProperty copy() {
		BlipFill blpFillDup = null;
		if (blipFill != null) {
			blpFillDup = blipFill.duplicate();
		}
		FillProperty backFillDup = null;
		if (backFill != null) {
			backFillDup = backFill.copy();
		}
		return new GroupFill(blpFillDup, backFillDup);
	}
	
	private BlipFill blipFill;
	private FillProperty backFill;
	
	public GroupFill() {
	}

	public GroupFill(BlipFill blipFill, FillProperty backFill) {
		this.blipFill = blipFill;
		this.backFill = backFill;
	}

	public final BlipFill getBlipFill() {
		return blipFill;
	}
	public final FillProperty getBackFill() {
		return backFill;
	}

	/**
	 * Two null parts count as a match; a non-null part is compared through its own sameAs.
	 */
	@Override
	public final boolean sameAs(Property other) {
		boolean ret = false;
		if (other instanceof GroupFill) {
			GroupFill o = (GroupFill)other;
			ret = super.sameAs(o)
					&& (blipFill == null ? o.blipFill == null : blipFill.sameAs(o.blipFill))
					&& (backFill == null ? o.backFill == null : backFill.sameAs(o.backFill));
		}
		return ret;
	}

	@Override
	public final String toString() {
		// A null part prints as null inside its braces.
		String bf = "{blipFill=" + blipFill + "}";
		String sf = "{backFill=" + backFill + "}";
		return "GroupFill: [" + bf + sf + "]";
	}
}

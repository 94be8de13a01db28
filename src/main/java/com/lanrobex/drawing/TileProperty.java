/*
 * Holds six tiling settings, each of which may be null: alignment and flip enums, horizontal and
 * vertical ratios as Percentage, and horizontal and vertical offsets as Distance. All six are set
 * once through the constructor, kept in private fields and read through getters. sameAs() and
 * copy() both treat every field as nullable, so unlike the builder-based property classes, a null
 * setting survives a copy as null.
 */
package com.lanrobex.drawing;

/**
 * The class is not final, but sameAs() and copy() are. copy() always returns a plain
 * TileProperty, even for a subclass instance.
 */
public class TileProperty extends Property {

	private EnumProperty alignment;
	private EnumProperty tileFlip;
	private Percentage horizontalRatio;
	private Percentage verticalRatio;
	private Distance horizontalOffset;
	private Distance verticalOffset;

	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * Stores the given references as they are, with no copying or null checks; copy() does the
	 * copying before calling this constructor.
	 */
	public TileProperty(EnumProperty alignment, EnumProperty tileFlip, Percentage horizontalRatio, Percentage verticalRatio,
			Distance horizontalOffset, Distance verticalOffset) {
		this.alignment = alignment;
		this.tileFlip = tileFlip;
		this.horizontalRatio = horizontalRatio;
		this.verticalRatio = verticalRatio;
		this.horizontalOffset = horizontalOffset;
		this.verticalOffset = verticalOffset;
	}

	@Override
	public final boolean sameAs(Property obj) {
		// TileProperty.class.isInstance also accepts subclass instances, so a subclass object can
		// match a plain TileProperty with the same settings.
		if (TileProperty.class.isInstance(obj)) {
			final TileProperty that = (TileProperty) obj;
			// Each field matches when both sides are null or when this side's sameAs accepts the
			// other. For example, a null alignment on both sides passes, while null here and set
			// there fails.
			return (this.alignment == null ? that.alignment == null : this.alignment.sameAs(that.alignment))

			&& (this.tileFlip == null ? that.tileFlip == null : this.tileFlip.sameAs(that.tileFlip))
					&& (this.horizontalRatio == null ? that.horizontalRatio == null
							: this.horizontalRatio.sameAs(that.horizontalRatio))
					&& (this.verticalRatio == null ? that.verticalRatio == null
							: this.verticalRatio.sameAs(that.verticalRatio))
					&& (this.horizontalOffset == null ? that.horizontalOffset == null
							: this.horizontalOffset.sameAs(that.horizontalOffset))
					&& (this.verticalOffset == null ? that.verticalOffset == null
							: this.verticalOffset.sameAs(that.verticalOffset));
		}
		return false;
	}

	public final EnumProperty getAlignment() {
		return alignment;
	}

	public final EnumProperty getTileFlip() {
		return tileFlip;
	}

	public final Percentage getHorizontalRatio() {
		return horizontalRatio;
	}

	public final Percentage getVerticalRatio() {
		return verticalRatio;
	}

	public final Distance getHorizontalOffset() {
		return horizontalOffset;
	}

	public final Distance getVerticalOffset() {
		return verticalOffset;
	}

	@Override
	public String toString() {
		return "TileProperty: [alignment=" + alignment + ", tileFlip=" + tileFlip + ", horizontalRatio="
				+ horizontalRatio + ", verticalRatio=" + verticalRatio + ", horizontalOffset=" + horizontalOffset
				+ ", verticalOffset=" + verticalOffset + "]";
	}

	public final TileProperty copy() {
		// Null fields map to null and the rest to fresh copies, though a Percentage copy of zero
		// comes back as the shared Percentage.ZERO.
		final EnumProperty alignment = this.alignment != null ? this.alignment.copy() : null;
		final EnumProperty tileFlip = this.tileFlip != null ? this.tileFlip.copy() : null;
		final Percentage horizontalRatio = this.horizontalRatio != null ? this.horizontalRatio.copy() : null;
		final Percentage verticalRatio = this.verticalRatio != null ? this.verticalRatio.copy() : null;
		final Distance horizontalOffset = this.horizontalOffset != null ? this.horizontalOffset.copy() : null;
		final Distance verticalOffset = this.verticalOffset != null ? this.verticalOffset.copy() : null;
		return new TileProperty(alignment, tileFlip, horizontalRatio, verticalRatio, horizontalOffset, verticalOffset);
	}

}

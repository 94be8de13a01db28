/*
 * Horizontal placement value made of an alignment, an offset and the reference the offset is
 * measured from. The fields are package-private so that HorizontalPositionBuilder can set them.
 * copy puts a copy of each non-null field into a builder and builds a new instance, and clone
 * returns that copy.
 */
package com.lanrobex.drawing;

public final class HorizontalPosition extends Property {
	EnumProperty align;
	Distance posOffset;
	EnumProperty relativeFrom;
	
	@Override
	public final Object clone() {
		return this.copy();
	}
	public final HorizontalPosition copy() {
		HorizontalPositionBuilder builder = new HorizontalPositionBuilder();
		if (align != null) {
			builder.align = align.copy();
		}
		if (posOffset != null) {
			builder.posOffset = posOffset.copy();
		}
		if (relativeFrom != null) {
			builder.relativeFrom = relativeFrom.copy();
		}
		return builder.build();
	}
	
	public final EnumProperty getRelativeFrom() {
		return relativeFrom;
	}
	
	/**
	 * Each field matches when both are null or when its own sameAs agrees.
	 */
	@Override
	public final boolean sameAs(Property other) {
		boolean ret = false; 
		if (other instanceof HorizontalPosition) {
			HorizontalPosition o = (HorizontalPosition) other; 
			ret = (align == null ? o.align == null : align.sameAs(o.align))
					&& (posOffset == null ? o.posOffset == null : posOffset.sameAs(o.posOffset))
					&& (relativeFrom == null ? o.relativeFrom == null : relativeFrom.sameAs(o.relativeFrom));
		}
		return ret;
	}
	
	@Override
	public final String toString() {
		return "HorizontalPositionProperty: [align=" + align + ", posOffset=" + posOffset + ", relativeFrom=" + relativeFrom + "]";
	}
}

/*
 * Holds a vertical alignment, an offset distance and the reference the position is measured from,
 * each of which may stay null. Instances are assembled through the nested builder, compared field
 * by field with sameAs, and duplicated by copy, which clone also uses.
 */
package com.lanrobex.drawing;

/**
 * Vertical position of a drawing object: alignment, offset and the reference it
 * is relative to.
 */
public final class VerticalPosition extends Property {
	EnumProperty align;
	Distance posOffset;
	EnumProperty relativeFrom;

	@Override
	public final Object clone() {
		return copy();
	}

	/**
	 * Build assigns the builder's references directly, so the new position shares those objects;
	 * fields left unset stay null.
	 */
	public static final class Builder {
		public EnumProperty align;
		public Distance posOffset;
		public EnumProperty relativeFrom;

		public final VerticalPosition build() {
			VerticalPosition vp = new VerticalPosition();
			vp.align = align;
			vp.posOffset = posOffset;
			vp.relativeFrom = relativeFrom;
			return vp;
		}
	}

	public final EnumProperty getRelativeFrom() {
		return relativeFrom;
	}

	@Override
	public final boolean sameAs(Property other) {
		// Type checking.
		if (!(other instanceof VerticalPosition)) {
			return false;
		}

		// Cast.
		VerticalPosition another = (VerticalPosition) other;

		// A null field equals only a null field, e.g. align null on both sides passes while null
		// against a set value fails; otherwise the field's own sameAs decides.
		if (align == null ? another.align != null : !align.sameAs(another.align)) {
			return false;
		}

		if (posOffset == null ? another.posOffset != null : !posOffset.sameAs(another.posOffset)) {
			return false;
		}

		if (relativeFrom == null ? another.relativeFrom != null : !relativeFrom.sameAs(another.relativeFrom)) {
			return false;
		}

		return true;
	}

	/**
	 * Copies each set field through its own copy method; null fields stay null on the result.
	 */
	public final VerticalPosition copy() {
		Builder builder = new Builder();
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

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("VerticalPositionProperty: [");
		sb.append("align=");
		sb.append(align);
		sb.append(", posOffset=");
		sb.append(posOffset);
		sb.append(", relativeFrom=");
		sb.append(relativeFrom);
		sb.append("]");
		return sb.toString();
	}
}

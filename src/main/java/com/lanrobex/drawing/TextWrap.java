/*
 * Models how text flows around a drawing object as one abstract type with seven nested final
 * subclasses, one for each WrapType except UnKnown. Each subclass constructor passes an
 * EnumProperty made from its WrapType to the base, which keeps it in aroundType, and the subclass
 * adds the distances, side and positions its wrap kind uses. Instances are assembled through a
 * nested builder whose build assigns the builder's references directly, while copy copies every
 * non-null field and feeds the copies to a fresh builder. sameAs checks the exact subclass first,
 * then the base aroundType, then the subclass fields.
 */
package com.lanrobex.drawing;

/**
 * This class represents all the properties of the text wrap in the drawing object.
 */
public abstract class TextWrap extends Property {
	/**
	 * Leaves aroundType null; every nested subclass calls the other constructor, so an instance
	 * made here carries no wrap type for sameAs to compare.
	 */
	public TextWrap() {
	}

	/**
	 * Stores the given property reference as is, so the caller and this wrap share the same
	 * object.
	 */
	public TextWrap(EnumProperty aroundType) {
		this.aroundType = aroundType;
	}

	/**
	 * Delegates to the abstract copy, so cloning any subclass yields that same subclass with its
	 * fields copied through their own copy methods.
	 */
	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * Has no state beyond aroundType, which its constructor always builds from WrapType.Inline, so
	 * two instances compare by that alone.
	 */
	public static final class InlineWrap extends TextWrap {
		public InlineWrap() {
			super(EnumProperty.of(WrapType.Inline));
		}

		/**
		 * The instanceof test rejects every other subclass before the base check runs, so an
		 * InlineWrap never equals, say, a SquareWrap.
		 */
		@Override
		public final boolean sameAs(Property other) {
			// Type checking.
			if (!(other instanceof InlineWrap)) {
				return false;
			}

			if (!super.sameAs(other)) {
				return false;
			}

			return true;
		}

		/**
		 * Needs no field copies: a fresh instance already gets its own aroundType made from
		 * WrapType.Inline by the constructor.
		 */
		@Override
		public final TextWrap copy() {
			return new InlineWrap();
		}

		/**
		 * Output looks like WrapInline: [aroundType=X], with X the aroundType's own string.
		 */
		@Override
		public final String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("WrapInline: [");
			sb.append(super.toString());
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * The only subclass that keeps all four wrap distances; alongside them it holds the wrapping
	 * side and both positions, which SquareBuilder.build fills in.
	 */
	public static final class SquareWrap extends TextWrap {
		EnumProperty textWrappingSide;
		Distance wrapDistanceTop;
		Distance wrapDistanceBottom;
		Distance wrapDistanceLeft;
		Distance wrapDistanceRight;
		HorizontalPosition positionH;
		VerticalPosition positionV;

		public SquareWrap() {
			super(EnumProperty.of(WrapType.Square));
		}

		/**
		 * Its public fields may be set in any order or left null; nothing is validated here.
		 */
		public static final class SquareBuilder {
			public EnumProperty textWrappingSide;
			public Distance wrapDistanceTop;
			public Distance wrapDistanceBottom;
			public Distance wrapDistanceLeft;
			public Distance wrapDistanceRight;
			public HorizontalPosition positionH;
			public VerticalPosition positionV;

			/**
			 * Assigns references rather than copies, so the built wrap shares each field object
			 * with the builder; reassigning a builder field afterwards does not touch wraps
			 * already built.
			 */
			public final SquareWrap build() {
				SquareWrap square = new SquareWrap();
				square.textWrappingSide = textWrappingSide;
				square.wrapDistanceTop = wrapDistanceTop;
				square.wrapDistanceBottom = wrapDistanceBottom;
				square.wrapDistanceLeft = wrapDistanceLeft;
				square.wrapDistanceRight = wrapDistanceRight;
				square.positionH = positionH;
				square.positionV = positionV;
				return square;
			}
		}

		/**
		 * Returns the stored reference, which is null when the builder left positionH unset.
		 */
		public final HorizontalPosition getPositionH() {
			return positionH;
		}

		public final VerticalPosition getPositionV() {
			return positionV;
		}

		/**
		 * Checks the exact subclass, then aroundType, then the seven fields in declaration order,
		 * returning false at the first mismatch. Each field of this object is the receiver of
		 * sameAs, so all seven must be set here; the other side's values are passed on as they
		 * are.
		 */
		@Override
		public final boolean sameAs(Property other) {
			// Type checking.
			if (!(other instanceof SquareWrap)) {
				return false;
			}

			if (!super.sameAs(other)) {
				return false;
			}

			// Cast.
			SquareWrap another = (SquareWrap) other;

			if (!textWrappingSide.sameAs(another.textWrappingSide)) {
				return false;
			}

			if (!wrapDistanceTop.sameAs(another.wrapDistanceTop)) {
				return false;
			}

			if (!wrapDistanceBottom.sameAs(another.wrapDistanceBottom)) {
				return false;
			}

			if (!wrapDistanceLeft.sameAs(another.wrapDistanceLeft)) {
				return false;
			}

			if (!wrapDistanceRight.sameAs(another.wrapDistanceRight)) {
				return false;
			}

			if (!positionH.sameAs(another.positionH)) {
				return false;
			}

			if (!positionV.sameAs(another.positionV)) {
				return false;
			}

			return true;
		}

		/**
		 * Rebuilds through a fresh SquareBuilder, copying each set field with its own copy method;
		 * null fields stay null, so copying a partly filled wrap gives an equally partial one.
		 */
		@Override
		public final TextWrap copy() {
			SquareBuilder builder = new SquareBuilder();
			if (textWrappingSide != null) {
				builder.textWrappingSide = textWrappingSide.copy();
			}
			if (wrapDistanceTop != null) {
				builder.wrapDistanceTop = wrapDistanceTop.copy();
			}
			if (wrapDistanceBottom != null) {
				builder.wrapDistanceBottom = wrapDistanceBottom.copy();
			}
			if (wrapDistanceLeft != null) {
				builder.wrapDistanceLeft = wrapDistanceLeft.copy();
			}
			if (wrapDistanceRight != null) {
				builder.wrapDistanceRight = wrapDistanceRight.copy();
			}
			if (positionH != null) {
				builder.positionH = positionH.copy();
			}
			if (positionV != null) {
				builder.positionV = positionV.copy();
			}
			return builder.build();
		}

		/**
		 * Prints every field even when null, since StringBuilder.append writes a null reference as
		 * the text null, e.g. WrapSquare: [aroundType=X, textWrappingSide=null, ...].
		 */
		@Override
		public final String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("WrapSquare: [");
			sb.append(super.toString());
			sb.append(", textWrappingSide=");
			sb.append(textWrappingSide);
			sb.append(", wrapDistanceTop=");
			sb.append(wrapDistanceTop);
			sb.append(", wrapDistanceBottom=");
			sb.append(wrapDistanceBottom);
			sb.append(", wrapDistanceLeft=");
			sb.append(wrapDistanceLeft);
			sb.append(", wrapDistanceRight=");
			sb.append(wrapDistanceRight);
			sb.append(", positionH=");
			sb.append(positionH);
			sb.append(", positionV=");
			sb.append(positionV);
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * Holds the side, only the left and right distances, and both positions; in structure it
	 * matches ThroughWrap and differs in the WrapType passed up and the label printed.
	 */
	public static final class TightWrap extends TextWrap {
		EnumProperty textWrappingSide;
		Distance wrapDistanceLeft;
		Distance wrapDistanceRight;
		HorizontalPosition positionH;
		VerticalPosition positionV;

		public TightWrap() {
			super(EnumProperty.of(WrapType.Tight));
		}

		/**
		 * Same contract as SquareBuilder, over the five fields TightWrap keeps.
		 */
		public static final class TightBuilder {
			public EnumProperty textWrappingSide;
			public Distance wrapDistanceLeft;
			public Distance wrapDistanceRight;
			public HorizontalPosition positionH;
			public VerticalPosition positionV;

			/**
			 * Shares the builder's references with the new wrap; nothing is copied or checked.
			 */
			public final TightWrap build() {
				TightWrap tight = new TightWrap();
				tight.textWrappingSide = textWrappingSide;
				tight.wrapDistanceLeft = wrapDistanceLeft;
				tight.wrapDistanceRight = wrapDistanceRight;
				tight.positionH = positionH;
				tight.positionV = positionV;
				return tight;
			}
		}

		public final HorizontalPosition getPositionH() {
			return positionH;
		}

		public final VerticalPosition getPositionV() {
			return positionV;
		}

		/**
		 * Same order-and-stop scheme as SquareWrap over five fields, with this object's fields as
		 * non-null receivers; a SquareWrap holding identical values still fails the instanceof
		 * test.
		 */
		@Override
		public final boolean sameAs(Property other) {
			// Type checking.
			if (!(other instanceof TightWrap)) {
				return false;
			}

			if (!super.sameAs(other)) {
				return false;
			}

			// Cast.
			TightWrap another = (TightWrap) other;

			if (!textWrappingSide.sameAs(another.textWrappingSide)) {
				return false;
			}

			if (!wrapDistanceLeft.sameAs(another.wrapDistanceLeft)) {
				return false;
			}

			if (!wrapDistanceRight.sameAs(another.wrapDistanceRight)) {
				return false;
			}

			if (!positionH.sameAs(another.positionH)) {
				return false;
			}

			if (!positionV.sameAs(another.positionV)) {
				return false;
			}

			return true;
		}

		/**
		 * Copies the five set fields into a new builder; unset ones stay null on the result.
		 */
		@Override
		public final TextWrap copy() {
			TightBuilder builder = new TightBuilder();
			if (textWrappingSide != null) {
				builder.textWrappingSide = textWrappingSide.copy();
			}
			if (wrapDistanceLeft != null) {
				builder.wrapDistanceLeft = wrapDistanceLeft.copy();
			}
			if (wrapDistanceRight != null) {
				builder.wrapDistanceRight = wrapDistanceRight.copy();
			}
			if (positionH != null) {
				builder.positionH = positionH.copy();
			}
			if (positionV != null) {
				builder.positionV = positionV.copy();
			}
			return builder.build();
		}

		/**
		 * Prints WrapTight: [...] with the five fields after the aroundType prefix.
		 */
		@Override
		public final String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("WrapTight: [");
			sb.append(super.toString());
			sb.append(", textWrappingSide=");
			sb.append(textWrappingSide);
			sb.append(", wrapDistanceLeft=");
			sb.append(wrapDistanceLeft);
			sb.append(", wrapDistanceRight=");
			sb.append(wrapDistanceRight);
			sb.append(", positionH=");
			sb.append(positionH);
			sb.append(", positionV=");
			sb.append(positionV);
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * Same fields as TightWrap; only the WrapType.Through given to the base and the WrapThrough
	 * label set it apart.
	 */
	public static final class ThroughWrap extends TextWrap {
		EnumProperty textWrappingSide;
		Distance wrapDistanceLeft;
		Distance wrapDistanceRight;
		HorizontalPosition positionH;
		VerticalPosition positionV;

		public ThroughWrap() {
			super(EnumProperty.of(WrapType.Through));
		}

		public static final class ThroughBuilder {
			public EnumProperty textWrappingSide;
			public Distance wrapDistanceLeft;
			public Distance wrapDistanceRight;
			public HorizontalPosition positionH;
			public VerticalPosition positionV;

			/**
			 * Hands the builder's references to the new wrap unchanged, so both share them.
			 */
			public final ThroughWrap build() {
				ThroughWrap through = new ThroughWrap();
				through.textWrappingSide = textWrappingSide;
				through.wrapDistanceLeft = wrapDistanceLeft;
				through.wrapDistanceRight = wrapDistanceRight;
				through.positionH = positionH;
				through.positionV = positionV;
				return through;
			}
		}

		public final HorizontalPosition getPositionH() {
			return positionH;
		}

		public final VerticalPosition getPositionV() {
			return positionV;
		}

		/**
		 * The exact-type check keeps a TightWrap with equal fields from matching; after it,
		 * aroundType and the five fields are compared in order, each of this object's fields
		 * needing a non-null value.
		 */
		@Override
		public final boolean sameAs(Property other) {
			// Type checking.
			if (!(other instanceof ThroughWrap)) {
				return false;
			}

			if (!super.sameAs(other)) {
				return false;
			}

			// Cast.
			ThroughWrap another = (ThroughWrap) other;

			if (!textWrappingSide.sameAs(another.textWrappingSide)) {
				return false;
			}

			if (!wrapDistanceLeft.sameAs(another.wrapDistanceLeft)) {
				return false;
			}

			if (!wrapDistanceRight.sameAs(another.wrapDistanceRight)) {
				return false;
			}

			if (!positionH.sameAs(another.positionH)) {
				return false;
			}

			if (!positionV.sameAs(another.positionV)) {
				return false;
			}

			return true;
		}

		/**
		 * Null fields are skipped, not copied, so they remain null on the new wrap.
		 */
		@Override
		public final TextWrap copy() {
			ThroughBuilder builder = new ThroughBuilder();
			if (textWrappingSide != null) {
				builder.textWrappingSide = textWrappingSide.copy();
			}
			if (wrapDistanceLeft != null) {
				builder.wrapDistanceLeft = wrapDistanceLeft.copy();
			}
			if (wrapDistanceRight != null) {
				builder.wrapDistanceRight = wrapDistanceRight.copy();
			}
			if (positionH != null) {
				builder.positionH = positionH.copy();
			}
			if (positionV != null) {
				builder.positionV = positionV.copy();
			}
			return builder.build();
		}

		/**
		 * Output begins WrapThrough: [aroundType=X, textWrappingSide=...].
		 */
		@Override
		public final String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("WrapThrough: [");
			sb.append(super.toString());
			sb.append(", textWrappingSide=");
			sb.append(textWrappingSide);
			sb.append(", wrapDistanceLeft=");
			sb.append(wrapDistanceLeft);
			sb.append(", wrapDistanceRight=");
			sb.append(wrapDistanceRight);
			sb.append(", positionH=");
			sb.append(positionH);
			sb.append(", positionV=");
			sb.append(positionV);
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * Keeps only the top and bottom distances and both positions; unlike the three wrap kinds
	 * above it has no wrapping side.
	 */
	public static final class TopAndBottomWrap extends TextWrap {
		Distance wrapDistanceTop;
		Distance wrapDistanceBottom;
		HorizontalPosition positionH;
		VerticalPosition positionV;

		public TopAndBottomWrap() {
			super(EnumProperty.of(WrapType.TopAndBottom));
		}

		public static final class TopAndBottomBuilder {
			public Distance wrapDistanceTop;
			public Distance wrapDistanceBottom;
			public HorizontalPosition positionH;
			public VerticalPosition positionV;

			/**
			 * Assigns the four references directly; aroundType comes from the constructor.
			 */
			public final TopAndBottomWrap build() {
				TopAndBottomWrap topAndBottom = new TopAndBottomWrap();
				topAndBottom.wrapDistanceTop = wrapDistanceTop;
				topAndBottom.wrapDistanceBottom = wrapDistanceBottom;
				topAndBottom.positionH = positionH;
				topAndBottom.positionV = positionV;
				return topAndBottom;
			}
		}

		public final HorizontalPosition getPositionH() {
			return positionH;
		}

		public final VerticalPosition getPositionV() {
			return positionV;
		}

		/**
		 * Compares aroundType, then top, bottom, horizontal and vertical in that order; each of
		 * this object's four fields must be non-null.
		 */
		@Override
		public final boolean sameAs(Property other) {
			// Type checking.
			if (!(other instanceof TopAndBottomWrap)) {
				return false;
			}

			if (!super.sameAs(other)) {
				return false;
			}

			// Cast.
			TopAndBottomWrap another = (TopAndBottomWrap) other;

			if (!wrapDistanceTop.sameAs(another.wrapDistanceTop)) {
				return false;
			}

			if (!wrapDistanceBottom.sameAs(another.wrapDistanceBottom)) {
				return false;
			}

			if (!positionH.sameAs(another.positionH)) {
				return false;
			}

			if (!positionV.sameAs(another.positionV)) {
				return false;
			}

			return true;
		}

		/**
		 * Copies only the four fields this kind keeps, leaving unset ones null.
		 */
		@Override
		public final TextWrap copy() {
			TopAndBottomBuilder builder = new TopAndBottomBuilder();
			if (wrapDistanceTop != null) {
				builder.wrapDistanceTop = wrapDistanceTop.copy();
			}
			if (wrapDistanceBottom != null) {
				builder.wrapDistanceBottom = wrapDistanceBottom.copy();
			}
			if (positionH != null) {
				builder.positionH = positionH.copy();
			}
			if (positionV != null) {
				builder.positionV = positionV.copy();
			}
			return builder.build();
		}

		/**
		 * Output begins WrapTopAndBottom: [aroundType=X, wrapDistanceTop=...].
		 */
		@Override
		public final String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("WrapTopAndBottom: [");
			sb.append(super.toString());
			sb.append(", wrapDistanceTop=");
			sb.append(wrapDistanceTop);
			sb.append(", wrapDistanceBottom=");
			sb.append(wrapDistanceBottom);
			sb.append(", positionH=");
			sb.append(positionH);
			sb.append(", positionV=");
			sb.append(positionV);
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * Holds only the two positions; its WrapType is the one with layer -1, for which isBelowText
	 * is true.
	 */
	public final static class LineInTextBelowWrap extends TextWrap {
		HorizontalPosition positionH;
		VerticalPosition positionV;

		public LineInTextBelowWrap() {
			super(EnumProperty.of(WrapType.LineInTextBelow));
		}

		public static final class LineInTextBelowBuilder {
			public HorizontalPosition positionH;
			public VerticalPosition positionV;

			/**
			 * Passes both position references through unchanged.
			 */
			public final LineInTextBelowWrap build() {
				LineInTextBelowWrap wrap = new LineInTextBelowWrap();
				wrap.positionH = positionH;
				wrap.positionV = positionV;
				return wrap;
			}
		}

		public final HorizontalPosition getPositionH() {
			return positionH;
		}

		public final VerticalPosition getPositionV() {
			return positionV;
		}

		/**
		 * After the type and aroundType checks only the two positions remain, both needing
		 * non-null values here.
		 */
		@Override
		public final boolean sameAs(Property other) {
			// Type checking.
			if (!(other instanceof LineInTextBelowWrap)) {
				return false;
			}

			if (!super.sameAs(other)) {
				return false;
			}

			// Cast.
			LineInTextBelowWrap another = (LineInTextBelowWrap) other;

			if (!positionH.sameAs(another.positionH)) {
				return false;
			}

			if (!positionV.sameAs(another.positionV)) {
				return false;
			}

			return true;
		}

		/**
		 * Copies whichever positions are set; a missing one stays null.
		 */
		@Override
		public final TextWrap copy() {
			LineInTextBelowBuilder builder = new LineInTextBelowBuilder();
			if (positionH != null) {
				builder.positionH = positionH.copy();
			}
			if (positionV != null) {
				builder.positionV = positionV.copy();
			}
			return builder.build();
		}

		@Override
		public final String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("WrapLineInTextBelow: [");
			sb.append(super.toString());
			sb.append("positionH=");
			sb.append(positionH);
			sb.append("positionV=");
			sb.append(positionV);
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * Holds only the two positions; its WrapType has layer 1, so isAboveText is true, and it also
	 * reports floating over text.
	 */
	public final static class FloatOverTextWrap extends TextWrap {
		HorizontalPosition positionH;
		VerticalPosition positionV;

		public FloatOverTextWrap() {
			super(EnumProperty.of(WrapType.FloatOverText));
		}

		public static final class FloatOverTextBuilder {
			public HorizontalPosition positionH;
			public VerticalPosition positionV;

			/**
			 * Passes both position references through unchanged.
			 */
			public final FloatOverTextWrap build() {
				FloatOverTextWrap obj = new FloatOverTextWrap();
				obj.positionH = positionH;
				obj.positionV = positionV;
				return obj;
			}
		}

		public final HorizontalPosition getPositionH() {
			return positionH;
		}

		public final VerticalPosition getPositionV() {
			return positionV;
		}

		/**
		 * Exact-type check first, then aroundType, then the two positions on this object as
		 * non-null receivers.
		 */
		@Override
		public final boolean sameAs(Property other) {
			// Type checking.
			if (!(other instanceof FloatOverTextWrap)) {
				return false;
			}

			if (!super.sameAs(other)) {
				return false;
			}

			// Cast.
			FloatOverTextWrap another = (FloatOverTextWrap) other;

			if (!positionH.sameAs(another.positionH)) {
				return false;
			}

			if (!positionV.sameAs(another.positionV)) {
				return false;
			}

			return true;
		}

		@Override
		public final TextWrap copy() {
			// Copies each non-null position. A null position stays null on the copy.
			FloatOverTextBuilder obj = new FloatOverTextBuilder();
			if (positionH != null) {
				obj.positionH = positionH.copy();
			}
			if (positionV != null) {
				obj.positionV = positionV.copy();
			}
			return obj.build();
		}

		/**
		 * Output looks like WrapFloatOverText: [aroundType=X, positionH=..., positionV=...].
		 */
		@Override
		public final String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("WrapFloatOverText: [");
			sb.append(super.toString());
			sb.append(", positionH=");
			sb.append(positionH);
			sb.append(", positionV=");
			sb.append(positionV);
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * Returns the stored reference, not a copy; it is null only for an instance made by the
	 * no-argument constructor.
	 */
	public final EnumProperty getAroundType() {
		return aroundType;
	}

	/**
	 * Compared by the base sameAs and printed by the base toString; no subclass assigns it after
	 * construction.
	 */
	protected EnumProperty aroundType;

	/**
	 * Compares aroundType only, so it cannot tell subclasses apart by itself; each subclass runs
	 * its own exact-type check before calling it.
	 */
	@Override
	public boolean sameAs(Property other) {
		if (other instanceof TextWrap) {
			TextWrap another = (TextWrap) other;

			return this.aroundType.sameAs(another.aroundType);
		} else {
			return false;
		}
	}

	/**
	 * Supplies the aroundType prefix that each subclass's toString embeds inside its brackets.
	 */
	@Override
	public String toString() {
		return "aroundType=" + aroundType;
	}

	/**
	 * Each subclass returns its own concrete type, built through its builder or constructor, so
	 * clone keeps the runtime class.
	 */
	public abstract TextWrap copy();
}

/*
 * Holds twelve lock flags, each a BoolValue that may be null. Values are produced by LockBuilder,
 * and copy() round-trips through one. sameAs() lets a null flag match only another null flag, so a
 * flag left null and one set to BoolValue.FALSE differ. Unlike LineProperty, no defaults are
 * substituted, and nulls survive copy().
 */
package com.lanrobex.drawing;

public final class LockProperty extends Property {

	BoolValue lockAdjustHandles;
	BoolValue lockAspectRatio;
	BoolValue lockCropping;
	BoolValue lockGrouping;
	BoolValue lockPosition;
	BoolValue lockRotation;
	BoolValue lockSelection;
	BoolValue lockShapeType;
	BoolValue lockText;
	BoolValue lockUnGrouping;
	BoolValue lockVerticies;
	BoolValue lockArrowHeads;

	@Override
	public final Object clone() {
		return copy();
	}

	@Override
	public final boolean sameAs(Property obj) {
		if (obj instanceof LockProperty) {
			final LockProperty that = (LockProperty) obj;
			// The flags are compared in declaration order, and the chain stops at the first
			// mismatch.
			return same(this.lockAdjustHandles, that.lockAdjustHandles)
					&& same(this.lockAspectRatio, that.lockAspectRatio)
					&& same(this.lockCropping, that.lockCropping) && same(this.lockGrouping, that.lockGrouping)
					&& same(this.lockPosition, that.lockPosition) && same(this.lockRotation, that.lockRotation)
					&& same(this.lockSelection, that.lockSelection)
					&& same(this.lockShapeType, that.lockShapeType)
					&& same(this.lockText, that.lockText) && same(this.lockUnGrouping, that.lockUnGrouping)
					&& same(this.lockVerticies, that.lockVerticies)
					&& same(this.lockArrowHeads, that.lockArrowHeads);
		}
		return false;
	}

	/**
	 * Null-aware comparison. When either side is null, the result is true only if both are: (null,
	 * null) gives true and (null, FALSE) gives false. Otherwise BoolValue.sameAs decides.
	 */
	private static boolean same(BoolValue a, BoolValue b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.sameAs(b);
	}

	/**
	 * Each non-null flag is copied with BoolValue.copy(). Since LockBuilder's fields start as
	 * null, a null flag stays null in the copy.
	 */
	public final LockProperty copy() {
		final LockBuilder b = new LockBuilder();
		if (this.lockAdjustHandles != null) {
			b.lockAdjustHandles = this.lockAdjustHandles.copy();
		}
		if (this.lockAspectRatio != null) {
			b.lockAspectRatio = this.lockAspectRatio.copy();
		}
		if (this.lockCropping != null) {
			b.lockCropping = this.lockCropping.copy();
		}
		if (this.lockGrouping != null) {
			b.lockGrouping = this.lockGrouping.copy();
		}
		if (this.lockPosition != null) {
			b.lockPosition = this.lockPosition.copy();
		}
		if (this.lockRotation != null) {
			b.lockRotation = this.lockRotation.copy();
		}
		if (this.lockSelection != null) {
			b.lockSelection = this.lockSelection.copy();
		}
		if (this.lockShapeType != null) {
			b.lockShapeType = this.lockShapeType.copy();
		}
		if (this.lockText != null) {
			b.lockText = this.lockText.copy();
		}
		if (this.lockUnGrouping != null) {
			b.lockUnGrouping = this.lockUnGrouping.copy();
		}
		if (this.lockVerticies != null) {
			b.lockVerticies = this.lockVerticies.copy();
		}
		if (this.lockArrowHeads != null) {
			b.lockArrowHeads = this.lockArrowHeads.copy();
		}
		return b.build();
	}

	@Override
	public final String toString() {
		return "LockProperty: [lockAdjustHandles=" + lockAdjustHandles + ", lockAspectRatio=" + lockAspectRatio
				+ ", lockCropping=" + lockCropping + ", lockGrouping=" + lockGrouping + ", lockPosition="
				+ lockPosition + ", lockRotation=" + lockRotation + ", lockSelection=" + lockSelection
				+ ", lockShapeType=" + lockShapeType + ", lockText=" + lockText + ", lockUnGrouping=" + lockUnGrouping
				+ ", lockVerticies=" + lockVerticies + ", lockArrowHeads=" + lockArrowHeads + "]";
	}

}

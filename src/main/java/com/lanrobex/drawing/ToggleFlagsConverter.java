/*
 * Turns the lock flags of a LockData, each held as a string, into a LockProperty. getShadow
 * applies the same three-way test to each of eleven string fields in turn: lockAdjustHandles,
 * lockAspectRatio, lockCropping, lockGrouping, lockPosition, lockRotation, lockSelection,
 * lockShapeType, lockText, lockUnGrouping and lockVerticies. Each result is copied onto a
 * LockBuilder, which is then built. With no data the method returns null.
 */
package com.lanrobex.drawing;

public final class ToggleFlagsConverter implements ShadowSource {

	/**
	 * The data argument may be null; in that case getShadow returns null instead of an empty lock
	 * property.
	 */
	public ToggleFlagsConverter(LockData data) {		
		super();
		this.data = data;
	}

	/**
	 * The field is package-private and read on every call, so a change to it affects later calls
	 * to getShadow.
	 */
	LockData data;

	// a missing value or one starting with "f" gives false, one starting with "t" gives true
	@Override
	public final LockProperty getShadow() {
		LockProperty shadowp = null;
		if (data != null) {
			// A new builder is made on each call, so flags left unset here keep the builder's own
			// defaults.
			LockBuilder lockBuilder = new LockBuilder();

			// Case is ignored and only the first letter counts, so "True" and "T" both give true.
			// A value starting with any other letter, such as "yes" or "1", leaves the flag unset.
			// An empty string also leaves the flag unset. Every flag below follows
			// this same rule.
			if (data.lockAdjustHandles != null
					&& (data.lockAdjustHandles == null
					|| !data.lockAdjustHandles.toLowerCase()
							.startsWith("f"))) {
				if (data.lockAdjustHandles != null && data.lockAdjustHandles.toLowerCase()
						.startsWith("t")) {
					lockBuilder.lockAdjustHandles = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockAdjustHandles = BoolValue.of(false);
			}

			if (data.lockAspectRatio != null
					&& (data.lockAspectRatio == null
					|| !data.lockAspectRatio.toLowerCase()
							.startsWith("f"))) {
				if (data.lockAspectRatio != null && data.lockAspectRatio.toLowerCase()
						.startsWith("t")) {
					lockBuilder.lockAspectRatio = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockAspectRatio = BoolValue.of(false);
			}

			if (data.lockCropping != null
					&& (data.lockCropping == null
					|| !data.lockCropping.toLowerCase()
							.startsWith("f"))) {
				if (data.lockCropping != null && data.lockCropping.toLowerCase()
						.startsWith("t")) {
					lockBuilder.lockCropping = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockCropping = BoolValue.of(false);
			}

			if (data.lockGrouping != null
					&& (data.lockGrouping == null
					|| !data.lockGrouping.toLowerCase()
							.startsWith("f"))) {
				if (data.lockGrouping != null && data.lockGrouping.toLowerCase()
						.startsWith("t")) {
					lockBuilder.lockGrouping = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockGrouping = BoolValue.of(false);
			}

			if (data.lockPosition != null
					&& (data.lockPosition == null
					|| !data.lockPosition.toLowerCase()
							.startsWith("f"))) {
				if (data.lockPosition != null && data.lockPosition.toLowerCase()
						.startsWith("t")) {
					lockBuilder.lockPosition = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockPosition = BoolValue.of(false);
			}

			if (data.lockRotation != null
					&& (data.lockRotation == null
					|| !data.lockRotation.toLowerCase()
							.startsWith("f"))) {
				if (data.lockRotation != null && data.lockRotation.toLowerCase()
						.startsWith("t")) {
					lockBuilder.lockRotation = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockRotation = BoolValue.of(false);
			}

			if (data.lockSelection != null
					&& (data.lockSelection == null
					|| !data.lockSelection.toLowerCase()
							.startsWith("f"))) {
				if (data.lockSelection != null && data.lockSelection.toLowerCase()
						.startsWith("t")) {
					lockBuilder.lockSelection = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockSelection = BoolValue.of(false);
			}

			if (data.lockShapeType != null
					&& (data.lockShapeType == null
					|| !data.lockShapeType.toLowerCase()
							.startsWith("f"))) {
				if (data.lockShapeType != null && data.lockShapeType.toLowerCase()
						.startsWith("t")) {
					lockBuilder.lockShapeType = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockShapeType = BoolValue.of(false);
			}

			if (data.lockText != null
					&& (data.lockText == null
					|| !data.lockText.toLowerCase()
							.startsWith("f"))) {
				if (data.lockText != null && data.lockText.toLowerCase()
						.startsWith("t")) {
					lockBuilder.lockText = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockText = BoolValue.of(false);
			}

			if (data.lockUnGrouping != null
					&& (data.lockUnGrouping == null
					|| !data.lockUnGrouping.toLowerCase()
							.startsWith("f"))) {
				if (data.lockUnGrouping != null && data.lockUnGrouping.toLowerCase()
						.startsWith("t")) {
					lockBuilder.lockUnGrouping = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockUnGrouping = BoolValue.of(false);
			}

			if (data.lockVerticies != null
					&& (data.lockVerticies == null
					|| !data.lockVerticies.toLowerCase()
							.startsWith("f"))) {
				if (data.lockVerticies != null && data.lockVerticies.toLowerCase()
						.startsWith("t")) {
					lockBuilder.lockVerticies = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockVerticies = BoolValue.of(false);
			}

			// The builder is built only after all eleven flags have been examined; the order of
			// the checks has no effect on the result.
			shadowp = lockBuilder.build();
		}

		return shadowp;
	}
}

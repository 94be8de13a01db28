package com.lanrobex.drawing;

/**
 * Builds a LockProperty from the string flags of a LockData.
 */
public final class ToggleFlagsConverter implements ShadowSource {

	public ToggleFlagsConverter(LockData data) {		
		super();
		this.data = data;
	}

	LockData data;

	// a missing value or one starting with "f" gives false, one starting with "t" gives true
	@Override
	public final LockProperty getShadow() {
		// The result stays null only when there is no LockData. Otherwise every flag is examined,
		// though some may remain unset.
		LockProperty shadowp = null;
		if (data != null) {
			LockBuilder lockBuilder = new LockBuilder();

			// Case is ignored and only the first letter counts, so "True" and "T" both give true.
			// A value starting with any other letter, such as "yes" or "1", leaves the flag unset.
			// An empty string throws StringIndexOutOfBoundsException. Every flag below follows
			// this same rule.
			if (data.lockAdjustHandles != null
					&& (data.lockAdjustHandles == null
					|| !data.lockAdjustHandles.toLowerCase()
							.substring(0, 1).equals("f"))) {
				if (data.lockAdjustHandles != null && data.lockAdjustHandles.toLowerCase()
						.substring(0, 1).equals("t")) {
					lockBuilder.lockAdjustHandles = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockAdjustHandles = BoolValue.of(false);
			}

			if (data.lockAspectRatio != null
					&& (data.lockAspectRatio == null
					|| !data.lockAspectRatio.toLowerCase()
							.substring(0, 1).equals("f"))) {
				if (data.lockAspectRatio != null && data.lockAspectRatio.toLowerCase()
						.substring(0, 1).equals("t")) {
					lockBuilder.lockAspectRatio = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockAspectRatio = BoolValue.of(false);
			}

			if (data.lockCropping != null
					&& (data.lockCropping == null
					|| !data.lockCropping.toLowerCase()
							.substring(0, 1).equals("f"))) {
				if (data.lockCropping != null && data.lockCropping.toLowerCase()
						.substring(0, 1).equals("t")) {
					lockBuilder.lockCropping = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockCropping = BoolValue.of(false);
			}

			if (data.lockGrouping != null
					&& (data.lockGrouping == null
					|| !data.lockGrouping.toLowerCase()
							.substring(0, 1).equals("f"))) {
				if (data.lockGrouping != null && data.lockGrouping.toLowerCase()
						.substring(0, 1).equals("t")) {
					lockBuilder.lockGrouping = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockGrouping = BoolValue.of(false);
			}

			if (data.lockPosition != null
					&& (data.lockPosition == null
					|| !data.lockPosition.toLowerCase()
							.substring(0, 1).equals("f"))) {
				if (data.lockPosition != null && data.lockPosition.toLowerCase()
						.substring(0, 1).equals("t")) {
					lockBuilder.lockPosition = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockPosition = BoolValue.of(false);
			}

			if (data.lockRotation != null
					&& (data.lockRotation == null
					|| !data.lockRotation.toLowerCase()
							.substring(0, 1).equals("f"))) {
				if (data.lockRotation != null && data.lockRotation.toLowerCase()
						.substring(0, 1).equals("t")) {
					lockBuilder.lockRotation = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockRotation = BoolValue.of(false);
			}

			if (data.lockSelection != null
					&& (data.lockSelection == null
					|| !data.lockSelection.toLowerCase()
							.substring(0, 1).equals("f"))) {
				if (data.lockSelection != null && data.lockSelection.toLowerCase()
						.substring(0, 1).equals("t")) {
					lockBuilder.lockSelection = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockSelection = BoolValue.of(false);
			}

			if (data.lockShapeType != null
					&& (data.lockShapeType == null
					|| !data.lockShapeType.toLowerCase()
							.substring(0, 1).equals("f"))) {
				if (data.lockShapeType != null && data.lockShapeType.toLowerCase()
						.substring(0, 1).equals("t")) {
					lockBuilder.lockShapeType = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockShapeType = BoolValue.of(false);
			}

			if (data.lockText != null
					&& (data.lockText == null
					|| !data.lockText.toLowerCase()
							.substring(0, 1).equals("f"))) {
				if (data.lockText != null && data.lockText.toLowerCase()
						.substring(0, 1).equals("t")) {
					lockBuilder.lockText = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockText = BoolValue.of(false);
			}

			if (data.lockUnGrouping != null
					&& (data.lockUnGrouping == null
					|| !data.lockUnGrouping.toLowerCase()
							.substring(0, 1).equals("f"))) {
				if (data.lockUnGrouping != null && data.lockUnGrouping.toLowerCase()
						.substring(0, 1).equals("t")) {
					lockBuilder.lockUnGrouping = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockUnGrouping = BoolValue.of(false);
			}

			if (data.lockVerticies != null
					&& (data.lockVerticies == null
					|| !data.lockVerticies.toLowerCase()
							.substring(0, 1).equals("f"))) {
				if (data.lockVerticies != null && data.lockVerticies.toLowerCase()
						.substring(0, 1).equals("t")) {
					lockBuilder.lockVerticies = BoolValue.of(true);
				}
			} else {
				lockBuilder.lockVerticies = BoolValue.of(false);
			}

			// Flags never assigned above are left at the builder's own defaults.
			shadowp = lockBuilder.build();
		}

		return shadowp;
	}
}

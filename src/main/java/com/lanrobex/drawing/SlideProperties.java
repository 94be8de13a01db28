package com.lanrobex.drawing;

/**
 * What a slide takes from its master: its own objects and background or the master's, whether it
 * is shown, and its layout (geom).
 */
public abstract class SlideProperties {

	int geom;

	boolean followMasterObjects = true;

	boolean followMasterScheme = true;

	boolean followMasterBackground = true;

	boolean hidden;

	public final boolean usesOwnBackground() {
		return !followMasterBackground;
	}

	public final boolean usesOwnObjects() {
		return !followMasterObjects;
	}

	public final boolean isShown() {
		return !hidden;
	}

	public final int getKind() {
		return geom;
	}

	public final boolean isFollowMasterScheme() {
		return followMasterScheme;
	}

	public final boolean isFollowMasterBackground() {
		return followMasterBackground;
	}
}

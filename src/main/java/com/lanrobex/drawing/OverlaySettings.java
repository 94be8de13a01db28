package com.lanrobex.drawing;

import android.content.Context;

/**
 * Settings of the engine's evaluation overlay (DebugOverlayDrawable). The engine's own debug switch
 * is not part of this build, so the overlay always shows.
 */
public enum OverlaySettings {
	INSTANCE;

	public void init(Context context) {
	}

	public boolean isDebug() {
		return false;
	}
}

package com.lanrobex.drawing;

/**
 * Notified when a <del> marker is found.
 */
public interface DelMarkerListener {
	public abstract void onDelete();
}

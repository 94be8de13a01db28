package com.lanrobex.drawing;

/**
 * Three ways a presentation can be run; each constant explains its own.
 */
public enum ShowType {
	// The presentation is to be presented by a speaker.
	Present,

	// The presentation is to be displayed in a scrollable window.
	Browse,

	// The presentation is to be run without any interaction.
	Kiosk;
}

/*
 * Turns the short alignment codes of paragraph properties into the engine's text, vertical and tab
 * alignment enums, each by one switch that sends unknown codes to a fallback.
 */
package com.lanrobex.drawing;

/**
 * The alignment codes of a binary presentation's paragraph properties as the engine's enums.
 */
public final class AlignmentMapper {

	private AlignmentMapper() {
	}

	public static TextAlignment toTextAlignment(short code) {
		switch (code) {
		case 1: return TextAlignment.Center;
		case 2: return TextAlignment.Right;
		case 3: return TextAlignment.Justified;
		case 4: return TextAlignment.Distributed;
		case 5: return TextAlignment.ThaiDistributed;
		case 6: return TextAlignment.JustifiedLow;
		// Code 0, and any code outside 1 to 6 including negatives, falls to Left.
		default: return TextAlignment.Left;
		}
	}

	public static VerticalAlignment toVerticalAlignment(short code) {
		switch (code) {
		case 0: return VerticalAlignment.Baseline;
		case 1: return VerticalAlignment.Top;
		case 2: return VerticalAlignment.Center;
		case 3: return VerticalAlignment.Bottom;
		// Only 0 to 3 are named, so 7 or -1 gives Automatic.
		default: return VerticalAlignment.Automatic;
		}
	}

	public static TabAlignment toTabAlignment(short code) {
		switch (code) {
		case 1: return TabAlignment.Center;
		case 2: return TabAlignment.Right;
		case 3: return TabAlignment.Deceimal;
		// Code 0 and any code above 3 give Left.
		default: return TabAlignment.Left;
		}
	}
}

package com.lanrobex.drawing;

/**
 * An OfficeArt property of boolean bits (the last id of each property group, e.g. 0x01BF for the
 * fill): the low 16 bits are the values, the high 16 bits say which of them are set.
 */
public final class BooleanProperty extends OfficeArtProperty {

	public BooleanProperty(short id, int bits, byte blip) {
		super(id, blip != 0, bits);
	}
}

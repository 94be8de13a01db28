package com.lanrobex.drawing;

/**
 * An int-valued OfficeArt shape property: its property id, whether the value refers to a blip,
 * and the value.
 */
public class OfficeArtProperty {

	protected short id;
	protected boolean isBlip;
	protected int value;

	public OfficeArtProperty(short id, boolean isBlip, int value) {
		this.id = id;
		this.isBlip = isBlip;
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}

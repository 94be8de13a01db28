package com.lanrobex.drawing;

/**
 * One part of the package: its name, and the zip entry its content is read from (null when the
 * package has no such part).
 */
public final class PartInfo {

	private final String name;
	private final String target;

	public PartInfo(String name, String target) {
		this.name = name;
		this.target = target;
	}

	public String getName() {
		return name;
	}

	public String getTarget() {
		return target;
	}
}

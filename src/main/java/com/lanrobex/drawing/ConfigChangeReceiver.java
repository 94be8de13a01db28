package com.lanrobex.drawing;

/**
 * The modes of a world transform change (MODIFYWORLDTRANSFORM).
 */
public enum ConfigChangeReceiver {
	MWT_IDENTITY(1), MWT_LEFTMULTIPLY(2), MWT_RIGHTMULTIPLY(3), MWT_SET(4);

	private final int code;

	private ConfigChangeReceiver(int code) {
		this.code = code;
	}

	/** The mode of the code, or null. */
	public static ConfigChangeReceiver fromCode(int code) {
		for (ConfigChangeReceiver mode : values()) {
			if (mode.code == code) {
				return mode;
			}
		}
		return null;
	}
}

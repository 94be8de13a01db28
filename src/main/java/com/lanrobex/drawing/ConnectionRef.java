package com.lanrobex.drawing;

/**
 * Where a shape's text is: in the slide list (getConnectionSite) or in the shape's own text box;
 * getGuideId gives the text's type.
 */
public final class ConnectionRef {

	ConnectionSite connectionSite;

	ColorRef guideId;

	ThemeColorRef text;

	public final ConnectionSite getConnectionSite() {
		return connectionSite;
	}

	public final ColorRef getGuideId() {
		return guideId;
	}
}

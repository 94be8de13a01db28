package com.lanrobex.drawing;

/**
 * The properties of a field (700: its code), and the field codes whose result shows a picture.
 */
public final class MarkerProps extends KeyedPropertyBag {

	public static final String PICTURE_FIELD = "INCLUDEPICTURE";
	public static final String EMBED_FIELD = "EMBED";
}

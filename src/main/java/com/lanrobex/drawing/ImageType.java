/*
 * Image formats, each tied to the MIME type string passed to its constructor and held in mimeType.
 */
package com.lanrobex.drawing;

public enum ImageType
{
	JPG("image/jpeg"),
	PNG("image/png"),
	WMF("image/x-wmf"),
	EMF("image/x-emf"),
	BMP("image/bmp"),
	DIB("image/dib"),
	GIF("image/gif"),
	TIFF("image/tiff"),
	PICT("image/pict"),
	UNKNOW("");

	private String mimeType;

	ImageType(String s1)
	{
		mimeType = s1;
	}
}

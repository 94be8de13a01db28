package com.lanrobex.drawing;

import java.io.File;

/**
 * A picture of the document that a reader has copied into a temporary file, with its format.
 */
public final class PictureRecord {

	private final File file;

	private final ImageType format;

	public PictureRecord(File file, ImageType format) {
		this.file = file;
		this.format = format;
	}

	public final File getFile() {
		return file;
	}

	public final ImageType getFormat() {
		return format;
	}

	/**
	 * The format of a picture by the extension of its name.
	 */
	public static ImageType formatOf(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".png")) {
			return ImageType.PNG;
		}
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			return ImageType.JPG;
		}
		if (lower.endsWith(".gif")) {
			return ImageType.GIF;
		}
		if (lower.endsWith(".bmp")) {
			return ImageType.BMP;
		}
		if (lower.endsWith(".emf")) {
			return ImageType.EMF;
		}
		if (lower.endsWith(".wmf")) {
			return ImageType.WMF;
		}
		return ImageType.UNKNOW;
	}
}

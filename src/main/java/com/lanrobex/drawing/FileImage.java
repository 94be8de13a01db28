package com.lanrobex.drawing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A picture of the document, copied out of the file into a temporary file; BitmapCache decodes it
 * from there.
 */
public final class FileImage implements ChartDataSource {

	private final transient PresentationContext context;

	private final File file;

	private final ImageType format;

	public FileImage(PresentationContext context, File file, ImageType format) {
		this.context = context;
		this.file = file;
		this.format = format;
	}

	public final File getFile() {
		return file;
	}

	@Override
	public final InputStream openStream() throws FileNotFoundException {
		return new FileInputStream(file);
	}

	@Override
	public final ImageType getData() {
		return format;
	}
}

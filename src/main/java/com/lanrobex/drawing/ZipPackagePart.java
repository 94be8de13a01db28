/*
 * Serves one named entry of a zip archive as an InputStream together with its content type.
 * openStream looks the entry up on each call and returns null when there is no archive or no such
 * entry; otherwise it opens a new buffered stream that the caller must close.
 */
package com.lanrobex.drawing;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipPackagePart implements ContentSource {

	public ZipPackagePart() {
		super();
	}

	public ZipPackagePart(ZipFile zipFile, String entryName, String contentType) {
		super();
		this.entryName = entryName;
		this.zipFile = zipFile;
		this.contentType = contentType;
	}

	@Override
	public final String getContentType() {
		return contentType;
	}

	@Override
	public final InputStream openStream() {
		if (zipFile == null)
			return null;
		
		ZipEntry zipEntry = zipFile.getEntry(entryName);
		if (zipEntry == null)
			return null;
		try {
			return new BufferedInputStream(zipFile.getInputStream(zipEntry));
		} catch (IOException e) {
			// An IOException is rethrown unchecked, so openStream can throw it without declaring
			// it.
			throw rethrowUnchecked(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Transient, so Java serialization leaves it out and a deserialized part has a null archive.
	 */
	protected transient ZipFile zipFile = null;
	protected String contentType = null;
	protected String entryName = null;
}

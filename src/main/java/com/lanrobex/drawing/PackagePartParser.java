/*
 * XML stream parser bound to a zip package. openEntry looks up a path inside the archive, records
 * that entry's uncompressed size in totalBytes and returns its stream.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class PackagePartParser extends XmlStreamParser {

	protected ZipFile zip;

	public PackagePartParser(ZipFile zip) {
		this.zip = zip;
	}

	public PackagePartParser(ZipFile zip, Object document) {
		super(document);
		this.zip = zip;
	}

	public final InputStream openEntry(String packageRelatedPath)
			throws MissingEntryException, IOException {
		ZipEntry entry = zip.getEntry(packageRelatedPath);
		// A path that is not in the archive throws MissingEntryException instead of returning a
		// null stream.
		if (entry == null)
			throw new MissingEntryException();
		totalBytes = entry.getSize();
		return zip.getInputStream(entry);
	}
}

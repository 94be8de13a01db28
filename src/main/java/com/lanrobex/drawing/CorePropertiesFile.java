package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Part file for the core-properties part.
 */
public final class CorePropertiesFile extends SimplePartFile {
	protected CorePropertiesPart coreProperties;

	public CorePropertiesFile(ZipFile zipFile, PartInfo part,
			DocumentWriter2 owner) {
		super(zipFile, part);
		this.coreProperties = new CorePropertiesPart(owner);
	}

	@Override
	public final NamespaceDeclaration namespace() {
		return namespaceAt(-300);
	}

	@Override
	public final ElementDefinition definition() {
		return this.coreProperties;
	}

	@Override
	public final InputStream openStream() throws PartException, IOException {
		return openEntry(this.part.getName());
	}
}

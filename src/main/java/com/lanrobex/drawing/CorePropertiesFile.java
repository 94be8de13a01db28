package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Part file for the core-properties part.
 */
public final class CorePropertiesFile extends XmlPart {
	protected CorePropertiesPart coreProperties;

	public CorePropertiesFile(ZipFile zipFile, PartInfo part,
			DocxReaderSink owner) {
		super(zipFile, part);
		this.coreProperties = new CorePropertiesPart(owner);
	}

	@Override
	public final NamespaceDeclaration currentNamespace() {
		return findNamespaceByIndex(-300);
	}

	@Override
	public final ElementDefinition getRootElement() {
		return this.coreProperties;
	}

	@Override
	public final InputStream openStream() throws XmlParseException, IOException {
		return openEntry(this.part.getName());
	}
}

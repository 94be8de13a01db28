/*
 * Finds the targets of a package's officeDocument and core-properties relationships. It either
 * registers them from given paths or reads them from a zip file through PackageReader.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.io.Serializable;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class PackageRelations extends PackageReader implements Serializable {

	/**
	 * Adds both paths as relationships of those types, then reads them back with findTarget, so
	 * the fields go through the same lookup as in the zip case.
	 */
	public PackageRelations(String officeDocument, String metadataCoreProperties) {
		
		this.addRelationship(officeDocument, "officeDocument/2006/relationships/officeDocument", null);
		this.addRelationship(metadataCoreProperties, "package/2006/relationships/metadata/core-properties", null);
		
		this.officeDocumentPath = findTarget("officeDocument/2006/relationships/officeDocument");
		this.corePropertiesPath = this.findTarget("package/2006/relationships/metadata/core-properties");
	}
	
	/**
	 * The relationships come from PackageReader's zip constructor; the IO, parser-configuration
	 * and SAX exceptions it declares pass straight through.
	 */
	public PackageRelations(ZipFile zipFile) throws IOException, ParserConfigurationException, SAXException {
		super(zipFile);
		
		this.officeDocumentPath = findTarget("officeDocument/2006/relationships/officeDocument");
		this.corePropertiesPath = this.findTarget("package/2006/relationships/metadata/core-properties");
	}

	public String officeDocumentPath;
	public String corePropertiesPath;
}

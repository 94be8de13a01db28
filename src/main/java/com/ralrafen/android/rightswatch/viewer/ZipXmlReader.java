package com.ralrafen.android.rightswatch.viewer;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads XML parts of an Office (OOXML) package into DOM documents.
 */
final class ZipXmlReader {

	/** The package; set by the caller. */
	ZipFile zipFile = null;

	ZipXmlReader() {
	}

	/**
	 * Parses one entry of zipFile (namespace aware).
	 */
	final Document parseEntry(ZipEntry entry) throws IOException, SAXException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setExpandEntityReferences(false);
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// Feature not supported by this parser; external entities are refused below.
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
				throw new SAXException("External entities are not allowed");
			}
		});
		InputStream in = zipFile.getInputStream(entry);
		try {
			return builder.parse(in);
		} finally {
			in.close();
		}
	}
}

package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Reads one XML part of the package with its root handler. A part is found either through the
 * relationships of the document part or as a single named part. Namespaces are looked up by the
 * indices of Namespaces.MAPPINGS.
 */
public abstract class XmlPart extends PackagePartParser {

	protected PartRelations relations;

	protected PartInfo part;

	public XmlPart(ZipFile zip, PartRelations relations) {
		super(zip);
		this.relations = relations;
		setMappings(Namespaces.MAPPINGS);
	}

	public XmlPart(ZipFile zip, PartRelations relations, Object owner) {
		super(zip, owner);
		this.relations = relations;
		setMappings(Namespaces.MAPPINGS);
	}

	public XmlPart(ZipFile zip, PartInfo part) {
		super(zip);
		this.part = part;
		setMappings(Namespaces.MAPPINGS);
	}

	public XmlPart(ZipFile zip, PartInfo part, Object owner) {
		super(zip, owner);
		this.part = part;
		setMappings(Namespaces.MAPPINGS);
	}

	/**
	 * The part's content, or null when the package has no such part.
	 */
	public abstract InputStream openStream() throws XmlParseException, IOException;

	/**
	 * Parses the part; a part that is absent is not parsed.
	 */
	public final void parse(ProgressListener listener)
			throws IOException, ParserConfigurationException, SAXException {
		parse(openStream(), listener);
	}
}

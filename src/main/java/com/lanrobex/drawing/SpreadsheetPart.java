package com.lanrobex.drawing;

import java.io.IOException;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads one XML part of an .xlsx package (the workbook, the shared strings, the styles or a
 * sheet) through SheetElement handlers: the children of each element come to startItem by their
 * local names, the text of text elements to onText, and the end of each element to endItem.
 * SpreadsheetML elements are found by the namespace index SML, relationship attributes by
 * Namespaces.R; both the transitional and the strict namespaces are read.
 */
abstract class SpreadsheetPart extends PackagePartParser {

	static final int SML = -2000;

	private static final NamespaceMapping[] MAPPINGS = new NamespaceMapping[] {
			new NamespaceMapping("http://schemas.openxmlformats.org/spreadsheetml/2006/main", SML),
			new NamespaceMapping("http://purl.oclc.org/ooxml/spreadsheetml/main", SML),
			new NamespaceMapping("http://schemas.openxmlformats.org/officeDocument/2006/relationships", Namespaces.R),
			new NamespaceMapping("http://purl.oclc.org/ooxml/officeDocument/relationships", Namespaces.R),
			new NamespaceMapping(null, 0) };

	private final String path;
	private final SheetElement root;

	SpreadsheetPart(ZipFile zip, String path, String rootName) {
		super(zip);
		this.path = path;
		this.root = new SheetElement(this, rootName);
		setMappings(MAPPINGS);
	}

	@Override
	public final ElementDefinition getRootElement() {
		return root;
	}

	@Override
	public final NamespaceDeclaration currentNamespace() {
		return findNamespaceByIndex(SML);
	}

	final void parse(ProgressListener listener) throws IOException, ParserConfigurationException, SAXException {
		parse(openEntry(path), listener);
	}

	/**
	 * The handler of the element name inside the element parent, or null to skip the element.
	 * The element's attributes are read here.
	 */
	abstract ElementDefinition startItem(String parent, String name, Attributes attrs) throws XmlParseException;

	/**
	 * The element name, started by startItem, has ended.
	 */
	void endItem(String name) throws XmlParseException {
	}

	/**
	 * The whole text of the text element name.
	 */
	void onText(String name, String text) {
	}

	/**
	 * The r:id attribute, whatever prefix the part gives the relationships namespace.
	 */
	final String getRelationshipId(Attributes attrs) {
		NamespaceDeclaration r = findNamespaceByIndex(Namespaces.R);
		return r != null ? attrs.getValue(r.prefix + "id") : null;
	}

	static boolean parseBoolean(String value, boolean defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		return value.equals("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on");
	}

	static int parseInt(String value, int defaultValue) {
		if (value != null) {
			try {
				return (int) Double.parseDouble(value);
			} catch (NumberFormatException e) {
				// the default stands
			}
		}
		return defaultValue;
	}

	static double parseDouble(String value, double defaultValue) {
		if (value != null) {
			try {
				return Double.parseDouble(value);
			} catch (NumberFormatException e) {
				// the default stands
			}
		}
		return defaultValue;
	}
}

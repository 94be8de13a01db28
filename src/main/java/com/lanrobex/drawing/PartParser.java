package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Reads one XML part of a presentation package into a PartNode tree. Its namespace table adds
 * PresentationML (index P) to the engine's table.
 */
public final class PartParser extends PackagePartParser {

	/**
	 * Index of the PresentationML namespace.
	 */
	public static final int P = -2000;

	private static final NamespaceMapping[] MAPPINGS = mappings();

	private final PartElement root;

	/**
	 * The root element is the name in the namespace of that index (P or Namespaces.A).
	 */
	public PartParser(ZipFile zip, int namespaceIndex, String rootName) {
		super(zip);
		setMappings(MAPPINGS);
		root = new PartElement(namespaceIndex, rootName);
	}

	private static NamespaceMapping[] mappings() {
		NamespaceMapping[] engine = Namespaces.MAPPINGS;
		NamespaceMapping[] result = new NamespaceMapping[engine.length + 1];
		System.arraycopy(engine, 0, result, 0, engine.length - 1);
		result[engine.length - 1] = new NamespaceMapping("http://schemas.openxmlformats.org/presentationml/2006/main", P);
		result[engine.length] = engine[engine.length - 1];
		return result;
	}

	/**
	 * Reads the part at path; its root node.
	 */
	public final PartNode read(String path) throws IOException, ParserConfigurationException, SAXException {
		InputStream in = openEntry(path);
		try {
			parse(in, null);
		} finally {
			in.close();
		}
		return root.getNode();
	}

	@Override
	public final ElementDefinition getRootElement() {
		return root;
	}

	@Override
	public final NamespaceDeclaration currentNamespace() {
		return findDefaultNamespace();
	}
}

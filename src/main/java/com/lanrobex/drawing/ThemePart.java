/*
 * Connects one theme entry in a zip package to the parser tree. The constructor builds a
 * ThemeParser over the given model, loads the part's relationships and registers the namespace
 * mappings. parse then opens the entry and runs the inherited parser with that ThemeParser as
 * root, filling the model as a side effect.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * ThemePart parses a theme (a DrawingML part).
 * 
 */
public final class ThemePart extends PackagePartParser {

	protected ThemeParser themeParser;
	protected String themePath;
	protected String baseDir;
	protected ThemeRelsLoader relsLoader;

	protected static final NamespaceMapping[] namespaces = {
			new NamespaceMapping(
					"http://schemas.openxmlformats.org/drawingml/2006/main",
					-1000),
			new NamespaceMapping(
					"http://schemas.openxmlformats.org/officeDocument/2006/relationships",
					-200),
			new NamespaceMapping(null, 0) };

	public final NamespaceDeclaration currentNamespace() {
		return findNamespaceByIndex(-1000);
	}

	public ThemePart(ZipFile zip, String themePath, ThemeModel model)
			throws IOException, ParserConfigurationException, SAXException {
		super(zip);
		this.themePath = themePath;
		this.themeParser = new ThemeParser(model);
		// Example: theme/theme1.xml gives baseDir theme/ and file name theme1.xml. A path with no
		// slash gives an empty baseDir, because p is -1.
		int p = themePath.lastIndexOf('/');
		this.baseDir = themePath.substring(0, p + 1);
		String fileName = themePath.substring(p + 1);
		this.relsLoader = new ThemeRelsLoader(zip, baseDir, fileName);
		setMappings(namespaces);
	}

	public final void parse(ProgressListener listener)
			throws IOException, ParserConfigurationException, SAXException {
		super.parse(openEntry(themePath), listener);
	}

	public final ElementDefinition getRootElement() {
		return themeParser;
	}

}

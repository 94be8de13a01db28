/*
 * Loads the relationships part of a theme from the zip entry named themeDir + _rels/ + file name +
 * .rels. If no such entry exists, nothing is loaded and no error is raised.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Loads relation IDs for a ThemePart.
 *
 */
public final class ThemeRelsLoader extends PackageReader {

	public ThemeRelsLoader(ZipFile zip, String themeDir, String themeFilename)
			throws IOException, ParserConfigurationException, SAXException {
		themeDir = new String(themeDir);
		String relsRoot = themeDir + "_rels/";
		String relsTarget = relsRoot + themeFilename;
		String relsSource = relsTarget + ".rels";
		// Example: theme/ and theme1.xml look up theme/_rels/theme1.xml.rels.
		ZipEntry entry = zip.getEntry(relsSource);
		if(entry != null) {
			InputStream stream = zip.getInputStream(entry);
			load(stream);
		}
	}
	
}

package com.lanrobex.drawing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * The relationships of one part (such as word/document.xml), read from the part's .rels entry,
 * with their targets resolved to zip entry names.
 */
public final class PartRelations extends PackageReader {

	/**
	 * The folder of the part, with a trailing slash, such as "word/".
	 */
	protected String baseDir;

	/**
	 * A part without a .rels entry has no relationships.
	 */
	public PartRelations(ZipFile zip, String partName)
			throws IOException, ParserConfigurationException, SAXException {
		int slash = partName.lastIndexOf('/');
		this.baseDir = partName.substring(0, slash + 1);
		ZipEntry rels = zip.getEntry(baseDir + "_rels/" + partName.substring(slash + 1) + ".rels");
		if (rels != null) {
			load(zip.getInputStream(rels));
		}
	}

	/**
	 * The entry name of the first target of the given type, such as
	 * "officeDocument/2006/relationships/styles", or null.
	 */
	public final String getTarget(String typeSuffix) {
		String target = findTarget(typeSuffix);
		return target != null ? resolve(target) : null;
	}

	public final String getFontTableTarget() {
		return getTarget("officeDocument/2006/relationships/fontTable");
	}

	public final String getNumberingTarget() {
		return getTarget("officeDocument/2006/relationships/numbering");
	}

	/**
	 * The entry name of the index-th relationship in the order of the .rels entry, or null.
	 */
	public final String getTarget(int index) {
		ArrayList list = new ArrayList(relationships.values());
		if (index < 0 || index >= list.size()) {
			return null;
		}
		return resolve(((Relationship) list.get(index)).target);
	}

	/**
	 * Resolves a target against the part's folder: "fontTable.xml" gives "word/fontTable.xml",
	 * "../customXml/item1.xml" gives "customXml/item1.xml" and "/word/a.xml" gives "word/a.xml".
	 */
	private String resolve(String target) {
		if (target.startsWith("/")) {
			return target.substring(1);
		}
		ArrayList parts = new ArrayList();
		for (String s : (baseDir + target).split("/")) {
			if (s.equals("..")) {
				if (!parts.isEmpty()) {
					parts.remove(parts.size() - 1);
				}
			} else if (s.length() != 0 && !s.equals(".")) {
				parts.add(s);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Iterator i = parts.iterator(); i.hasNext();) {
			sb.append(i.next());
			if (i.hasNext()) {
				sb.append('/');
			}
		}
		return sb.toString();
	}
}

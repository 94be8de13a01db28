package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.xml.sax.Attributes;

/**
 * Reads the workbook part: the sheets in tab order (name, relationship id, visibility) and the
 * date system.
 */
final class WorkbookPart extends SpreadsheetPart {
	/** name, r:id, state of each sheet. */
	final List<String[]> sheets = new ArrayList<String[]>();
	boolean date1904;
	private final SheetElement sheetList = new SheetElement(this, "sheets");

	WorkbookPart(ZipFile zip, String path) {
		super(zip, path, "workbook");
	}

	@Override
	final ElementDefinition startItem(String parent, String name, Attributes attrs) {
		if (name.equals("workbookPr")) {
			date1904 = parseBoolean(attrs.getValue("date1904"), false);
		} else if (name.equals("sheets")) {
			return sheetList;
		} else if (parent.equals("sheets") && name.equals("sheet")) {
			sheets.add(new String[] { attrs.getValue("name"), getRelationshipId(attrs), attrs.getValue("state") });
		}
		return null;
	}
}

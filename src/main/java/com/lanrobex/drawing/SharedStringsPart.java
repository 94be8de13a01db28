package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.xml.sax.Attributes;

/**
 * Reads the shared strings that cells refer to by index: plain and rich strings, whose runs are
 * joined; phonetic hints are left out.
 */
final class SharedStringsPart extends SpreadsheetPart {
	final List<String> strings = new ArrayList<String>();
	private final SheetElement item = new SheetElement(this, "si");
	private final SheetElement run = new SheetElement(this, "r");
	private final SheetText text = new SheetText(this, "t");
	private StringBuilder current;

	SharedStringsPart(ZipFile zip, String path) {
		super(zip, path, "sst");
	}

	@Override
	final ElementDefinition startItem(String parent, String name, Attributes attrs) {
		if (name.equals("si")) {
			current = new StringBuilder();
			return item;
		} else if (name.equals("r") && parent.equals("si")) {
			return run;
		} else if (name.equals("t")) {
			return text;
		}
		return null;
	}

	@Override
	final void onText(String name, String value) {
		current.append(value);
	}

	@Override
	final void endItem(String name) {
		if (name.equals("si")) {
			strings.add(current.toString());
		}
	}
}

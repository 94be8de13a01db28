package com.lanrobex.drawing;

import android.graphics.Typeface;

import com.lanrobex.office.FileStorageProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces by font name: a font file "<name>.ttf" in the storage's internal folder is used when
 * present, else the system family of that name. Loaded typefaces are kept until release.
 */
public final class StorageFontProvider implements FontProvider {

	private final FileStorageProvider storage;
	private final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	public StorageFontProvider(FileStorageProvider storage) {
		this.storage = storage;
	}

	@Override
	public synchronized Typeface loadTypeface(String fontName) {
		Typeface typeface = typefaces.get(fontName);
		if (typeface == null) {
			File file = new File(storage.getInternalFileDir(), fontName + ".ttf");
			typeface = file.isFile() ? Typeface.createFromFile(file) : Typeface.create(fontName, Typeface.NORMAL);
			typefaces.put(fontName, typeface);
		}
		return typeface;
	}

	@Override
	public synchronized void release() {
		typefaces.clear();
	}
}

package com.lanrobex.drawing;

import java.io.File;

/**
 * Makes a fresh working folder for one opened document under a cache directory.
 */
public final class CacheStorageFactory {

	private static final String PREFIX = "worddoc";

	private CacheStorageFactory() {
	}

	public static CacheStorage create(String cacheDir) {
		File parent = new File(cacheDir);
		parent.mkdirs();
		File folder;
		int index = 0;
		do {
			folder = new File(parent, PREFIX + System.currentTimeMillis() + "_" + index++);
		} while (folder.exists());
		return new CacheStorage(folder);
	}
}

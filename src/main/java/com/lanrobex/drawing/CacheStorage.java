package com.lanrobex.drawing;

import java.io.File;

/**
 * A document's working folder inside the application's cache directory, made by
 * {@link CacheStorageFactory}.
 */
public final class CacheStorage extends WordDocument {

	CacheStorage(File folder) {
		super(folder);
	}
}

package com.lanrobex.office;

import java.io.File;

/**
 * Folders a document session keeps its files in: temporary files, and internal files whose
 * version code tells whether they must be written again.
 */
public interface FileStorageProvider {

	File getTempFileDir();

	File getInternalFileDir();

	int getInternalFileVersionCode();

	void setInternalFileVersionCode(int versionCode);
}

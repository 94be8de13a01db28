/*
 * Receives the SdtText built from a storeMappedDataAs start tag.
 */
package com.lanrobex.drawing;

public interface MappedDataStoreListener {
	void onMappedDataStoreParsed(SdtText result);
}

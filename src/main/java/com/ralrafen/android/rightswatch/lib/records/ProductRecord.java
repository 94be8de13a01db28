package com.ralrafen.android.rightswatch.lib.records;

/**
 * Plain data structure describing a product
 */
public final class ProductRecord {

	public String name;
	/**
	 * Defaults to false until assigned; type has no range check here.
	 */
	public boolean enabled;
	public int type;

}

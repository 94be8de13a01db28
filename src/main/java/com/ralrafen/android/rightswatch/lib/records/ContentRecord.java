package com.ralrafen.android.rightswatch.lib.records;

/**
 * Plain data structure describing a content item
 */
public final class ContentRecord {

	/**
	 * These public fields start as null or zero and are never validated here.
	 */
	public String url;
	public String title;
	public int size;

}

package com.ralrafen.android.rightswatch.lib.records;

/**
 * Plain data structure describing a license
 */
public final class LicenseRecord {

	/**
	 * Nothing checks these values; unset fields stay null or zero.
	 */
	public String id;
	public String name;
	public int count;
	public int version;
	
}

/*
 * Holds one rights object's fields; hasMarkerKey tests key against a fixed constant.
 */
package com.ralrafen.android.rightswatch.lib.records;

/**
 * Plain data structure describing a rights object
 */
public final class RightsRecord {
	
	private static final String MARKER_KEY = "X19TUEVDSUFMLUNMQVNTLURORl9f";
	
	public String sourceFile = null;
	public String eulaId;
	
	public int status;
	public boolean locked, hidden;
	public boolean exchangeExteriorEmailsAllowed;
	public int priority;
	public String label;
	public String description;
	public String link;
	public String owner;
	public String key;
	
	public int expiry;
	
	public final boolean hasMarkerKey() {
		// compareTo gives 0 only for identical text; a null key throws NullPointerException.
		return key.compareTo(MARKER_KEY) == 0;
	}
	
}

package com.ralrafen.android.rightswatch.lib.records;

/**
 * Plain data structure of usage counters
 */
public final class UsageCounts {
	
	/**
	 * No relation among used, remaining and total is enforced here.
	 */
	public int used;
	public int remaining;
	public int total;
	
}

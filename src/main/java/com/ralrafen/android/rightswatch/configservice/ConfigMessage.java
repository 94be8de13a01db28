/*
 * Holds the type and previous type read from a configuration broadcast.
 */
package com.ralrafen.android.rightswatch.configservice;

public final class ConfigMessage
{
	public int type = 0;
	public int lastType = 0;
}

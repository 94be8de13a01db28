package com.ralrafen.android.rightswatch.lib.containers;

/**
 * Mutable byte[] container for passing in parameters by "reference".
 * 
 * Use this whenever muliple return values or multiple by-reference parameters are needed.
 * 
 */
public class ByteArrayContainer
{
	/**
	 * This stays null until a callee fills it, so callers must check for null before use.
	 */
	public byte[] m_Data = null;
}

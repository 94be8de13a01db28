package com.ralrafen.android.rightswatch.lib.containers;

/**
 * Mutable String container for passing arguments by "reference".
 * 
 * Use this whenever muliple return values or multiple by-reference parameters are needed.
 * 
 */
public class StringContainer
{
	/**
	 * SoapCaller.call clears this and, when a debug call fails while parsing or reading, stores
	 * the raw response dump here.
	 */
	public String m_String = null;
}

package com.ralrafen.android.rightswatch.lib.containers;

/**
 * Mutable Boolean container for passing arguments by "reference".
 * 
 */
public class BooleanContainer
{
	/**
	 * The callee writes its result here and the caller reads it after the call returns. It starts
	 * as false.
	 */
	public boolean m_Bool = false;
}

package com.ralrafen.android.rightswatch.lib.compound;

import java.util.HashMap;

/**
 * An extension of HashMap implementing solely the serial version identifier field.
 */

public final class AttributeMap extends HashMap
{
	private static final long serialVersionUID = 4041826333492328429L;

}

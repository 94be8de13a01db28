/*
 * Serializable holder of two public int arrays, compared element by element in IntArrayValue.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public final class IntArrayPair implements Serializable
{
	public int[] first;
	public int[] second;
}

package com.lanrobex.drawing;

/**
 * apply takes a packed ARGB int and returns one. clone delegates to copy.
 */
public abstract class ColorTransform3 implements Cloneable, java.io.Serializable
{
	@Override
	public Object clone()
	{
		return copy();
	}
	
	public abstract ColorTransform3 copy();
	
	public abstract int apply(int original);
}

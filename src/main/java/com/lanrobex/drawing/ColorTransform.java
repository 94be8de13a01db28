/*
 * Base for int color transforms, where clone returns whatever the subclass copy builds.
 */
package com.lanrobex.drawing;

public abstract class ColorTransform implements Cloneable, java.io.Serializable
{
	@Override
	public Object clone()
	{
		return copy();
	}
	
	public abstract ColorTransform copy();
	
	public abstract int apply(int original);
}

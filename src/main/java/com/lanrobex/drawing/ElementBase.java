/*
 * Geometry drawable base that passes every constructor argument unchanged to GeometryDrawable and
 * adds a public selection range.
 */
package com.lanrobex.drawing;

public abstract class ElementBase extends GeometryDrawable
{
	public final SimpleTextRange selection = new SimpleTextRange();
    public ElementBase(Floatable floatable, PartRegistry partRegistry, ImageLoader imageLoader, ScaleSource scaleSource, boolean flag)
    {
        super(floatable, partRegistry, imageLoader, scaleSource, flag);
    }
}

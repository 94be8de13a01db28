/*
 * Fill describing a shade by a shape key and a from inset, paired with a to inset, a LineBorder
 * layout or both, depending on the constructor. The boolean constructor builds a default layout
 * from fixed anchor, direction, unit and width values. matches chooses its comparison by which of
 * these the other fill has set.
 */
package com.lanrobex.drawing;

public final class ShadeFill extends Fill
{
	private SequenceKey shape;
	private Insets from;
	private Insets to;
	private LineBorder layout;

	public ShadeFill(SequenceKey shape, Insets from, Insets to, byte required){
		this.shape = shape;
		this.from = from;
		this.to = to;
	}
	
	private boolean useDefaults = false;

	public ShadeFill(SequenceKey shape, Insets from, Insets to)
	{
		this.shape = shape;
		this.from = from;
		this.to = to;
		
	}

	/**
	 * Sets both to and a default layout, so when this fill is the argument of matches, the layout
	 * branch is taken.
	 */
	public ShadeFill(SequenceKey shape, Insets from, Insets to, boolean set)
	{
		this.shape = shape;
		this.from = from;
		this.to = to;
		useDefaults = true;
		EnumPropertyValue border = EnumPropertyValue.of(AnchorGrid.TopLeft);
		EnumPropertyValue border2 = EnumPropertyValue.of(GridDirection.None);
		UnitValue border3 = UnitValue.of(1 * 100000);
		UnitValue border4= UnitValue.of(1 * 100000);
		WidthValue border5 =  WidthValue.of(2 ,0);
		WidthValue border6=  WidthValue.of(2 ,0);
		this.layout = new LineBorder(border , border2 , border3, border4, border5,border6);
	}

	/**
	 * Leaves to null, so when this fill is the argument of matches, shape, from and layout are
	 * compared.
	 */
	public ShadeFill(SequenceKey shape, Insets from, LineBorder layout)
	{
		this.shape = shape;
		this.from = from;
		this.layout = layout;
	}

	public final SequenceKey getShape()
	{
		return shape;
	}

	public final Insets getFrom()
	{
		return from;
	}

	public final Insets getTo()
	{
		return to;
	}

	public final LineBorder getLayout()
	{
		return layout;
	}

	@Override
	public final boolean matches(PropertyValue other)
	{
		if (other instanceof ShadeFill)
		{
			ShadeFill that = (ShadeFill) other;
			// The other fill's fields choose the branch: layout takes priority over to, and if
			// both are null the result is false. The shape is compared with equals, and the insets
			// and layout with matches.
			if (that.layout != null)
			{
				return (this.shape.equals(that.shape))
						&& (this.from.matches(that.from))
						&& (this.layout.matches(that.layout));
			}
			else if (that.to != null){
				return (this.shape.equals(that.shape))
					&& (this.from.matches(that.from))
					&& (this.to.matches(that.to));
			}
		}
		return false;
	}
}

package com.lanrobex.drawing;

/**
 * Stores the bidi flag under key 220. The attribute value must be a Boolean.
 */
final class BidiHandler extends OwnerRefHandler implements BooleanListener
{
	public BidiHandler(ParagraphProperties3 owner)
	{
		super(owner);
	}

	@Override
	public final void setValue(AttrValue attr)
	{
		((ParagraphProperties3) owner.get()).props.put(220, BoolValue.of(((Boolean) attr.getValue()).booleanValue()));
	}
}

package com.lanrobex.drawing;

/**
 * Stores the keepLines flag under key 223. The attribute value must be a Boolean.
 */
final class KeepLinesHandler extends OwnerRefHandler implements BooleanListener
{
	public KeepLinesHandler(ParagraphProperties3 owner)
	{
		super(owner);
	}

	@Override
	public final void setValue(AttrValue attr)
	{
		((ParagraphProperties3) owner.get()).props.put(223, BoolValue.of(((Boolean) attr.getValue()).booleanValue()));
	}
}

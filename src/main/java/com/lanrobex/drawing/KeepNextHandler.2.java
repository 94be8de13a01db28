package com.lanrobex.drawing;

/**
 * Stores the keepNext flag under key 222. The attribute value must be a Boolean.
 */
final class KeepNextHandler extends OwnerRefHandler implements BooleanListener
{
	public KeepNextHandler(ParagraphProperties3 owner)
	{
		super(owner);
	}

	@Override
	public final void setValue(AttrValue attr)
	{
		((ParagraphProperties3) owner.get()).props.put(222, BoolValue.of(((Boolean) attr.getValue()).booleanValue()));
	}
}

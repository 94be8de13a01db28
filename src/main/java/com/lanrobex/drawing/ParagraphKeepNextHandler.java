package com.lanrobex.drawing;

/**
 * Stores the keepNext flag under key 222. The attribute value must be a Boolean.
 */
final class ParagraphKeepNextHandler extends ListenerHandlerBase implements BooleanListener
{
	public ParagraphKeepNextHandler(ParagraphProperties3 owner)
	{
		super(owner);
	}

	@Override
	public final void apply(AttrValue attr)
	{
		((ParagraphProperties3) owner.get()).props.setProperty(222, BoolValue.of(((Boolean) attr.getValue()).booleanValue()));
	}
}

package com.lanrobex.drawing;

/**
 * Stores the keepLines flag under key 223. The attribute value must be a Boolean.
 */
final class ParagraphKeepLinesHandler extends ListenerHandlerBase implements BooleanListener
{
	public ParagraphKeepLinesHandler(ParagraphProperties3 owner)
	{
		super(owner);
	}

	@Override
	public final void apply(AttrValue attr)
	{
		((ParagraphProperties3) owner.get()).props.setProperty(223, BoolValue.of(((Boolean) attr.getValue()).booleanValue()));
	}
}

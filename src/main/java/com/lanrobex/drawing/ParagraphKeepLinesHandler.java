package com.lanrobex.drawing;

/**
 * Stores the keepLines flag under key 223. The attribute value must be a Boolean.
 */
final class ParagraphKeepLinesHandler extends ListenerHandlerBase implements BooleanListener
{
	public ParagraphKeepLinesHandler(ParagraphPropertiesHandler owner)
	{
		super(owner);
	}

	@Override
	public final void apply(AttrValue attr)
	{
		((ParagraphPropertiesHandler) owner.get()).props.setProperty(223, BoolValue.of(((Boolean) attr.getValue()).booleanValue()));
	}
}

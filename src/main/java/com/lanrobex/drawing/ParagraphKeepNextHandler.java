package com.lanrobex.drawing;

/**
 * Stores the keepNext flag under key 222. The attribute value must be a Boolean.
 */
final class ParagraphKeepNextHandler extends ListenerHandlerBase implements BooleanListener
{
	public ParagraphKeepNextHandler(ParagraphPropertiesHandler owner)
	{
		super(owner);
	}

	@Override
	public final void apply(AttrValue attr)
	{
		((ParagraphPropertiesHandler) owner.get()).props.setProperty(222, BoolValue.of(((Boolean) attr.getValue()).booleanValue()));
	}
}

package com.lanrobex.drawing;

/**
 * Stores the bidi flag under key 220. The attribute value must be a Boolean.
 */
final class ParagraphBidiHandler extends ListenerHandlerBase implements BooleanListener
{
	public ParagraphBidiHandler(ParagraphPropertiesHandler owner)
	{
		super(owner);
	}

	@Override
	public final void apply(AttrValue attr)
	{
		((ParagraphPropertiesHandler) owner.get()).props.setProperty(220, BoolValue.of(((Boolean) attr.getValue()).booleanValue()));
	}
}

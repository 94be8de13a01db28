package com.lanrobex.drawing;

/**
 * Stores the pageBreakBefore flag under key 224. The attribute value must be a Boolean.
 */
final class ParagraphPageBreakBeforeHandler extends ListenerHandlerBase implements BooleanListener
{
	public ParagraphPageBreakBeforeHandler(ParagraphPropertiesHandler owner)
	{
		super(owner);
	}

	@Override
	public final void apply(AttrValue attr)
	{
		((ParagraphPropertiesHandler) owner.get()).props.setProperty(224, BoolValue.of(((Boolean) attr.getValue()).booleanValue()));
	}
}

package com.lanrobex.drawing;

/**
 * Stores the pageBreakBefore flag under key 224. The attribute value must be a Boolean.
 */
final class PageBreakBeforeHandler extends OwnerRefHandler implements BooleanListener
{
	public PageBreakBeforeHandler(ParagraphProperties3 owner)
	{
		super(owner);
	}

	@Override
	public final void setValue(AttrValue attr)
	{
		((ParagraphProperties3) owner.get()).props.put(224, BoolValue.of(((Boolean) attr.getValue()).booleanValue()));
	}
}

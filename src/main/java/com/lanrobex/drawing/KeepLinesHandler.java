/*
 * Stores a paragraph's keepLines boolean under key 223 of the owning paragraph handler's bag; a
 * false value is written, not skipped.
 */
package com.lanrobex.drawing;

final class KeepLinesHandler extends ListenerHandlerBase implements BooleanListener {

	public KeepLinesHandler(PreviousParagraphPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue v) {
		boolean value = ((Boolean)v.getValue()).booleanValue();
		((PreviousParagraphPropertiesHandler)owner.get()).properties.setProperty
												(223, 
												BoolValue.of(value));
	}

}

package com.lanrobex.drawing;

/**
 * Textmark containing a footnote reference.
 */
public final class FootnoteReferenceHandler extends BooleanMarkHandler
{
	
	public FootnoteReferenceHandler(DocumentListener listener)
	{
		super("footnoteReference", listener);
	}

	/**
	 * Passes the mark id and the customMarkFollows flag to addFootnoteReference, using the weak
	 * owner held by BooleanMarkHandler.
	 */
	@Override
	public final void onMarkParsed(String id, boolean customFollows)
	{
		((DocumentListener)owner.get()).addFootnoteReference(id, customFollows);
	}
}

/*
 * Drives the parsing of a tbl element. On start it tells the writer a table begins and installs
 * TableBodyListener, which hands off to TableContentListener and then to TableChildListener. On
 * end it tells the writer the table has ended. It also receives the tblPr property bag, forwards
 * it to the writer and keeps it for the grid handler. Two bookmark helpers serve those listeners.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class TableHandler extends ScopedElement implements TableGridOwner, TablePropsListener {
	protected WeakReference context;
	protected TableBodyListener bodyListener;
	/**
	 * Per-table order flags read by TableContentListener; both are reset at each start.
	 */
	protected boolean gridSeen, tblPrSeen;
	private TablePropertyBag tableProps;

	public TableHandler(DocxReaderSink inContext) {
		super("tbl");
		context = new WeakReference(Preconditions.checkNotNull(inContext));
		bodyListener = new TableBodyListener(this);
	}

	/**
	 * Used once rows may appear: starts bookmarks and skips every other child.
	 */
	public final void handleBookmark(XmlStreamParser parser,String name,Attributes atts) throws XmlParseException {
		String id=resolveName(name,parser);
		if(id.compareTo("bookmarkStart")==0)
		{
			startChild(new BookmarkStartElement((DocxReaderSink)context.get()),parser,name,atts);
		}
		else
		if(id.compareTo("bookmarkEnd")==0)
		{
			startChild(new BookmarkEndElement((DocxReaderSink)context.get()),parser,name,atts);
		}
		else
		{
			parser.skipElement();
		}
	}

	/**
	 * Returns true only when a bookmark was started. tblPr and tblGrid return false without being
	 * touched so the caller can parse them; any other child is skipped and also returns false.
	 */
	public final boolean tryBookmark(XmlStreamParser parser,String name,Attributes atts) throws XmlParseException {
		String id=resolveName(name,parser);
		if(id.compareTo("bookmarkStart")==0)
		{
			startChild(new BookmarkStartElement((DocxReaderSink)context.get()),parser,name,atts);
			return true;
		}
		else
		if(id.compareTo("bookmarkEnd")==0)
		{
			startChild(new BookmarkEndElement((DocxReaderSink)context.get()),parser,name,atts);
			return true;
		}
		else
		if(id.compareTo("tblPr")==0 ||
		  id.compareTo("tblGrid")==0)
		{
			return false;
		}
		else
		{
			parser.skipElement();
			return false;
		}
	}

	@Override
	public final void onStartElement(String uri, Attributes attr, XmlStreamParser handler) throws XmlParseException {
		super.onStartElement(uri, attr, handler);
		((DocxReaderSink) context.get()).startTable();
		// Restores the first-stage listener, because the later listeners replace startHandler
		// while a table is parsed.
		startHandler = bodyListener;
		gridSeen = false;
		tblPrSeen = false;
	}

	@Override
	public final void onEnd(XmlStreamParser handler) throws XmlParseException {
		super.onEnd(handler);
		((DocxReaderSink) context.get()).endTable();
		// After the table closes, getProperties returns null until the next tblPr arrives.
		tableProps = null;
	}

	@Override
	public final void setProperties(TablePropertyBag inProps) {
		((DocxReaderSink) context.get()).setTableProperties(inProps);
		// Kept so that the TableGridHandler built after tblPr receives this bag.
		tableProps = inProps;
	}

	@Override
	public final TablePropertyBag getProperties() {
		return tableProps;
	}
}

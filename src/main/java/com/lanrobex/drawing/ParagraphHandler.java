/*
 * Drives the parsing of one paragraph element and writes the output to the reader sink's text
 * writer. At each paragraph start the start handler is reset, so a pPr child goes to a properties
 * handler created on demand, while all other content goes to run-content dispatch. The properties
 * handler reports back through applyProps, which writes the paragraph properties at once and keeps
 * the style and section references until onEnd. Wrapper elements such as smartTag, customXml and
 * sdt push end handlers rather than child handlers, so their contents are parsed as if they sat
 * directly in the paragraph.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class ParagraphHandler extends ScopedElement implements ParagraphSink
{
	/**
	 * The run-style bag reported with the paragraph properties. It is cleared at each paragraph
	 * start and written in onEnd when it is non-null.
	 */
	protected KeyedPropertyBag styleRef;
	/**
	 * The section frame reported by pPr. When it is non-null, onEnd closes a section after the
	 * paragraph.
	 */
	protected FrameRef frameRef;
	protected ParagraphPropertiesHandler paragraphProps;
	/**
	 * Weak reference to the reader sink. Every use calls get() and casts the result, so the sink
	 * must stay strongly reachable elsewhere for the whole parse.
	 */
	protected WeakReference contextRef;

	/**
	 * These end and start handlers are built once in the constructor and pushed again for every
	 * matching wrapper element.
	 */
	protected EndHandler smartTagEnd;
	protected EndHandler customXmlEnd;
	protected EndHandler sdtContentEnd;
	protected EndHandler sdtEnd;
	protected EndHandler fldSimpleEnd;
	protected StartHandler sdtContentStart;
	protected RunContentHandler runContentHandler;
	protected HyperlinkEnd hyperlinkEnd;
	protected RunContainerHandler runHandler;
	protected RevisionElement revisionHandler;
	protected InsHandler insHandler;

	/**
	 * The run, deletion and insertion handlers take the sink directly, while the other helpers
	 * hold a weak reference back to this paragraph.
	 */
	public ParagraphHandler(DocxReaderSink context)
	{
		super("p");
		contextRef = new WeakReference(context);

		smartTagEnd = new ScopeEndHandler(this, "smartTag");
		customXmlEnd = new ScopeEndHandler(this, "customXml");
		sdtContentEnd = new ScopeEndAllHandler(this, "sdtContent");
		sdtEnd = new ScopeEndAllHandler(this, "sdt");
		fldSimpleEnd = new FieldSimpleEnd(this);
		runContentHandler = new RunContentHandler(this);
		sdtContentStart = new SdtContentStart(this);
		hyperlinkEnd = new HyperlinkEnd(this);
		runHandler = new RunContainerHandler(context);
		revisionHandler = new RevisionElement(context);
		insHandler = new InsHandler(context);
	}

	/**
	 * Returns true when the element was recognised and either started as a child or turned into
	 * pushed handlers; a false result lets the caller fall back to handleOtherElement. The
	 * elements r, del and ins reuse long-lived child handlers, and smartTag and customXml only
	 * push an end handler, so their children are parsed at paragraph level.
	 */
	final boolean handleRunElement(XmlStreamParser parser, String name, Attributes attributes) throws XmlParseException
	{
		boolean success = true;
		boolean found = false;
		String localname = resolveName(name, parser);

		if (localname.compareTo("r") == 0)
		{
			startChild(runHandler, parser, name, attributes);
			found = true;
		}
		else
			if (localname.compareTo("del") == 0)
			{
				startChild(revisionHandler, parser, name, attributes);
				found = true;
			}
			else
				if (localname.compareTo("ins") == 0)
				{
					startChild(insHandler, parser, name, attributes);
					found = true;
				}
				else
					if (localname.compareTo("smartTag") == 0)
					{
						pushEndHandler(smartTagEnd);
						found = true;
					}
					else
						if (localname.compareTo("customXml") == 0)
						{
							pushEndHandler(customXmlEnd);
							found = true;
						}
						else
							if (localname.compareTo("sdt") == 0)
							{
								// sdt pushes two handlers: an end handler, and a start handler
								// that waits for sdtContent and skips any other child.
								pushEndHandler(sdtEnd);
								pushStartHandler(sdtContentStart);
								found = true;
							}
		if (!found)
		{
			localname = resolveName(name, parser);

			TerminalElement handler = null;

			// Bookmark, comment-range and move-range markers each get a new handler built on the
			// sink for every occurrence.
			if (localname.compareTo("bookmarkStart") == 0)
				handler = new BookmarkStartElement((DocxReaderSink) contextRef.get());
			else
				if (localname.compareTo("bookmarkEnd") == 0)
					handler = new BookmarkEndElement((DocxReaderSink) contextRef.get());
				else
					if (localname.compareTo("commentRangeStart") == 0)
						handler = new CommentRangeStartElement((DocxReaderSink) contextRef.get());
					else
						if (localname.compareTo("commentRangeEnd") == 0)
							handler = new CommentRangeEndElement((DocxReaderSink) contextRef.get());
						else
							if (localname.compareTo("moveFromRangeStart") == 0)
								handler = new MoveFromRangeStartHandler((DocxReaderSink) contextRef.get());
							else
								if (localname.compareTo("moveFromRangeEnd") == 0)
									handler = new MoveFromRangeEndHandler((DocxReaderSink) contextRef.get());
								else
									if (localname.compareTo("moveToRangeStart") == 0)
										handler = new MoveToRangeStartHandler((DocxReaderSink) contextRef.get());
									else
										if (localname.compareTo("moveToRangeEnd") == 0)
											handler = new MoveToRangeEndHandler((DocxReaderSink) contextRef.get());
										else
										{
											// For an unrecognised name, success stays false and no
											// child is started, so RunContentHandler passes the
											// same element on to handleOtherElement.
											success = false;
											handler = null;
										}
			if (success)
				startChild(handler, parser, name, attributes);
		}
		else
		{
			success = true;
		}
		return success;
	}

	/**
	 * Handles the fallback elements. fldSimple opens a field in the sink, passes on its instr
	 * attribute when present, separates the field straight away, and pushes the field end handler
	 * so that the closing tag calls endField. hyperlink pushes its end handler and starts a
	 * hyperlink with a relationship id and an anchor, either of which may be null. Anything else
	 * is given to skipElement.
	 */
	final void handleOtherElement(XmlStreamParser parser, String name, Attributes attributes) throws XmlParseException
	{
		String localName = resolveName(name, parser);

		if (localName.compareTo("fldSimple") == 0)
		{
			String instr = getAttribute(attributes, "instr", parser);
			((DocxReaderSink) contextRef.get()).startField();

			if (instr != null)
				((DocxReaderSink) contextRef.get()).addFieldInstruction(instr);
			((DocxReaderSink) contextRef.get()).separateField();
			pushEndHandler(fldSimpleEnd);
		}
		else
			if (localName.compareTo("hyperlink") == 0)
			{
				pushEndHandler(hyperlinkEnd);
				// The id attribute is looked up with a prefix from a different parser namespace
				// index than the other attributes, which are read through getAttribute.
				String prefix = parser.findNamespaceByIndex(-200).prefix;
				String rid = attributes.getValue(prefix + "id");
				String anchor = getAttribute(attributes, "anchor", parser);
				((DocxReaderSink) contextRef.get()).startHyperlink(rid, anchor);
			}
			else
			{
				parser.skipElement();
			}
	}

	/**
	 * Called when pPr ends. The paragraph properties go to the writer at once, and the style and
	 * frame references are kept for onEnd.
	 */
	@Override
	public final void applyProps(ParagraphPropertyBag props, KeyedPropertyBag styleRef, FrameRef frameRef)
	{
		((DocxReaderSink) contextRef.get()).getWriter().writeParagraphProps(props);
		this.styleRef = styleRef;
		this.frameRef = frameRef;
	}

	/**
	 * When no pPr was seen, or it reported neither a style bag nor a frame, both references are
	 * still null. In that case only the newline, endRun and endParagraph are written.
	 */
	@Override
	public final void onEnd(XmlStreamParser parser)
	{
		TextWriter text = ((DocxReaderSink) contextRef.get()).getWriter();

		if (styleRef != null)
		{
			BoolValue bv = (BoolValue) styleRef.getProperty(131);

			if (bv != null)
				bv.getValue();
		}
		// Output order: newline, style properties, endRun, endParagraph. Then frame and endSection, only
		// when a sectPr frame was recorded.
		text.writeText("\n");

		if (styleRef != null)
			text.writeRunProps(styleRef);
		text.endRun();
		text.endParagraph();

		if (frameRef != null)
		{
			text.writeSectionProps(frameRef);
			text.endSection();
		}
	}

	/**
	 * State is reset per paragraph. Clearing paragraphProps makes ParagraphPropsStart build a
	 * fresh properties handler, and clearing styleRef and frameRef stops onEnd from writing the
	 * previous paragraph's style or section again.
	 */
	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser) throws XmlParseException
	{
		super.onStartElement(name, attributes, parser);

		paragraphProps = null;
		startHandler = new ParagraphPropsStart(this);
		styleRef = null;
		frameRef = null;
	}
}

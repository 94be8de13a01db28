/*
 * Builds a Revision from one element's attributes and its mixed inline and block-level children.
 * The Revision is named after that element, which is ins, del, moveFrom or moveTo wherever this
 * file creates the handler. Attributes are copied in onStartElement, and handleStart routes each
 * recognised child to a parser that calls back into this object. Every callback appends its result
 * to the Revision. Nested revision elements create another MixedContentHandler with this one as
 * parent, so revisions nest to any depth and each inner Revision returns through accept(Revision).
 * At the element's end, the Revision is handed once to the parent sink.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class MixedContentHandler extends AbstractElement
	implements OMathParaParser.Listener, SmartTagNodeSink, BdoNodeSink, BlockContainerSink, BookmarkRangeListener, BookmarkStartListener, CustomXmlRangeListener, OMathParser.Listener, CustomXmlNodeSink, HyperlinkSink, PermEndListener, PermStartListener, ProofErrListener, RangeStartListener, RevisionListener, RevisionSink, DirElementNodeSink, RunListener, SdtRunParsedListener, SubDocListener {
	/**
	 * Sink for the finished Revision; InlineContentHandler and this class both pass themselves
	 * here.
	 */
	private RevisionSink parent;
	/**
	 * Revision being filled; its name is the rev string, and children are only ever appended.
	 */
	private Revision properties;

	public MixedContentHandler(RevisionSink parent, String rev)
	{
		super(rev);
		this.parent = parent;
		properties = new Revision();
		properties.setName(rev);
	}

	@Override
	protected final void onEnd(XmlStreamParser p) throws XmlParseException
	{
		super.onEnd(p);
		// Reports to parent after the base end handling; a parent that is itself a
		// MixedContentHandler then appends this Revision to its own.
		parent.accept(properties);
	}

	@Override
	public final void onStartElement(String name, Attributes attrs, XmlStreamParser p) throws XmlParseException
	{
		super.onStartElement(name, attrs, p);
		// Attributes are looked up with the prefix found for index -1, so only attribute names
		// carrying that prefix match.
		final String scheme = p.findNamespaceByIndex(-1).prefix;
		// The three attributes map as id to rsidR, author to rsidRPr and date to rsidDel; an
		// absent attribute leaves its field untouched, so no value is ever cleared.
		final String value = attrs.getValue(scheme + "id");
		if (value != null)
		{
			properties.rsidR = value;
		}
		final String creator = attrs.getValue(scheme + "author");
		if (creator != null)
		{
			properties.rsidRPr = creator;
		}
		final String version = attrs.getValue(scheme + "date");
		if (version != null)
		{
			properties.rsidDel = version;
		}
	}

	@Override
	public final void handleStart(XmlStreamParser p, String name, Attributes attrs) throws XmlParseException
	{
		// Matching uses the local name and distinct literals, so branch order is irrelevant; names
		// not listed are passed to skipElement and leave the Revision unchanged.
		final String localName = resolveName(name, p);
		if ("customXml".equals(localName))
		{
			// Beyond what InlineContentHandler accepts, this chain also takes customXml, smartTag,
			// sdt, dir, bdo, fldSimple, hyperlink and subDoc, and the class implements the
			// matching sink interfaces.
			startChild(new CustomXmlParser(this), p, name, attrs);
		}
		else if ("smartTag".equals(localName))
		{
			startChild(new SmartTagElement(this), p, name, attrs);
		}
		else if ("sdt".equals(localName))
		{
			// sdt is parsed here by SdtRunProps, not by SdtHandler or SdtRunHandler.
			startChild(new SdtRunProps(this), p, name, attrs);
		}
		else if ("dir".equals(localName))
		{
			startChild(new DirElement(this), p, name, attrs);
		}
		else if ("bdo".equals(localName))
		{
			startChild(new BidiOverrideElement(this), p, name, attrs);
		}
		else if ("r".equals(localName))
		{
			startChild(new RunParser(this), p, name, attrs);
		}
		else if ("proofErr".equals(localName))
		{
			startChild(new ProofErrParser(this), p, name, attrs);
		}
		else if ("permStart".equals(localName))
		{
			startChild(new PermStartParser(this), p, name, attrs);
		}
		else if ("permEnd".equals(localName))
		{
			startChild(new PermEndParser(this), p, name, attrs);
		}
		else if ("bookmarkStart".equals(localName))
		{
			startChild(new BookmarkStartParser(this), p, name, attrs);
		}
		else if ("bookmarkEnd".equals(localName))
		{
			// One BookmarkRangeParser class covers bookmarkEnd, the move range ends and the
			// comment range starts and ends; the element name passed in keeps them apart.
			startChild(new BookmarkRangeParser(this, "bookmarkEnd"), p, name, attrs);
		}
		else if ("moveFromRangeStart".equals(localName))
		{
			startChild(new RangeStartParser(this, "moveFromRangeStart"), p, name, attrs);
		}
		else if ("moveFromRangeEnd".equals(localName))
		{
			startChild(new BookmarkRangeParser(this, "moveFromRangeEnd"), p, name, attrs);
		}
		else if ("moveToRangeStart".equals(localName))
		{
			startChild(new RangeStartParser(this, "moveToRangeStart"), p, name, attrs);
		}
		else if ("moveToRangeEnd".equals(localName))
		{
			startChild(new BookmarkRangeParser(this, "moveToRangeEnd"), p, name, attrs);
		}
		else if ("commentRangeStart".equals(localName))
		{
			startChild(new BookmarkRangeParser(this, "commentRangeStart"), p, name, attrs);
		}
		else if ("commentRangeEnd".equals(localName))
		{
			startChild(new BookmarkRangeParser(this, "commentRangeEnd"), p, name, attrs);
		}
		else if ("customXmlInsRangeStart".equals(localName))
		{
			// Custom XML range starts use RevisionHandler and their ends use CustomXmlRangeParser,
			// each given the exact element name.
			startChild(new RevisionHandler(this, "customXmlInsRangeStart"), p, name, attrs);
		}
		else if ("customXmlInsRangeEnd".equals(localName))
		{
			startChild(new CustomXmlRangeParser(this, "customXmlInsRangeEnd"), p, name, attrs);
		}
		else if ("customXmlDelRangeStart".equals(localName))
		{
			startChild(new RevisionHandler(this, "customXmlDelRangeStart"), p, name, attrs);
		}
		else if ("customXmlDelRangeEnd".equals(localName))
		{
			startChild(new CustomXmlRangeParser(this, "customXmlDelRangeEnd"), p, name, attrs);
		}
		else if ("customXmlMoveFromRangeStart".equals(localName))
		{
			startChild(new RevisionHandler(this, "customXmlMoveFromRangeStart"), p, name, attrs);
		}
		else if ("customXmlMoveFromRangeEnd".equals(localName))
		{
			startChild(new CustomXmlRangeParser(this, "customXmlMoveFromRangeEnd"), p, name, attrs);
		}
		else if ("customXmlMoveToRangeStart".equals(localName))
		{
			startChild(new RevisionHandler(this, "customXmlMoveToRangeStart"), p, name, attrs);
		}
		else if ("customXmlMoveToRangeEnd".equals(localName))
		{
			startChild(new CustomXmlRangeParser(this, "customXmlMoveToRangeEnd"), p, name, attrs);
		}
		else if ("ins".equals(localName))
		{
			// Recursion: a nested revision gets a new handler whose parent is this one, and its
			// result returns through accept(Revision) below.
			startChild(new MixedContentHandler(this, "ins"), p, name, attrs);
		}
		else if ("del".equals(localName))
		{
			startChild(new MixedContentHandler(this, "del"), p, name, attrs);
		}
		else if ("moveFrom".equals(localName))
		{
			startChild(new MixedContentHandler(this, "moveFrom"), p, name, attrs);
		}
		else if ("moveTo".equals(localName))
		{
			startChild(new MixedContentHandler(this, "moveTo"), p, name, attrs);
		}
		else if ("oMathPara".equals(localName))
		{
			startChild(new com.lanrobex.drawing.OMathParaParser(this), p, name, attrs);
		}
		else if ("oMath".equals(localName))
		{
			startChild(new OMathParser(this), p, name, attrs);
		}
		else if ("fldSimple".equals(localName))
		{
			startChild(new FldSimpleParser(this), p, name, attrs);
		}
		else if ("hyperlink".equals(localName))
		{
			startChild(new HyperlinkParser(this), p, name, attrs);
		}
		else if ("subDoc".equals(localName))
		{
			startChild(new SubDocParser(this, "subDoc"), p, name, attrs);
		}
		else
		{
			p.skipElement();
		}
	}

	/**
	 * Every callback from here to the end appends to properties, so the Revision's children follow
	 * the order in which results are reported.
	 */
	@Override
	public final void accept(RunContainer result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(Paragraph result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(BlockContainer result)
	{
		properties.addChild(result);
	}

	@Override
	public final void onOMath(OMath result)
	{
		properties.addChild(result);
	}

	@Override
	public final void onOMathPara(OMathPara result)
	{
		properties.addChild(result);
	}

	/**
	 * Receives the Revisions from nested MixedContentHandler instances created in handleStart.
	 */
	@Override
	public final void accept(Revision result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(CustomXmlRangeEnd result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(CustomXmlRangeStart result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(RangeStart result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(RangeEnd result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(LinkedRange result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(Break result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(Symbol result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(FieldEnd result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(RunElementNode result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(BdoNode result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(DirElementNode result)
	{
		properties.addChild(result);
	}

	@Override
	public final void onSdtRunParsed(SdtRun result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(SmartTagNode result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(CustomXmlNode result)
	{
		properties.addChild(result);
	}
}

/*
 * Parses a hyperlink element into a Paragraph node named hyperlink. onStartElement copies the
 * element's attributes onto that node. handleStart gives each recognised child element to a fresh
 * child parser, which reports back to this object through one of the implemented callbacks, and
 * every callback appends what it receives as a child of the node. The finished node goes to the
 * parent HyperlinkSink only when onEnd runs, so the parent never sees a partly filled hyperlink.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Implementing all these listener interfaces lets this one object be the callback target for every
 * child parser created in handleStart.
 */
public final class HyperlinkParser extends AbstractElement implements SmartTagNodeSink, BdoNodeSink, BlockContainerSink, BookmarkRangeListener, BookmarkStartListener, CustomXmlRangeListener, OMathParaParser.Listener, OMathParser.Listener, CustomXmlNodeSink, HyperlinkSink, PermEndListener, PermStartListener, ProofErrListener, RangeStartListener, RevisionListener, RevisionSink, DirElementNodeSink, RunListener, SdtRunParsedListener, SubDocListener {
	/**
	 * For a nested hyperlink this is the enclosing HyperlinkParser, which adds the inner node as
	 * one of its children.
	 */
	private HyperlinkSink parentListener;

	/**
	 * The node under construction, owned by this parser; each hyperlink element gets its own
	 * parser instance, as handleStart shows for nested ones.
	 */
	private Paragraph hyperlink;

	
	
	public HyperlinkParser(HyperlinkSink parentListener)
	{
		super("hyperlink");
		this.parentListener = parentListener;
		hyperlink = new Paragraph();
		hyperlink.setName("hyperlink");
	}
	
	@Override
	protected final void onEnd(XmlStreamParser pullParser)
			throws XmlParseException
	{
		super.onEnd(pullParser);
		// The node reaches the parent at the end tag, with its children added.
		parentListener.accept(hyperlink);
	}
	
	@Override
	public final void onStartElement(String name, Attributes attributes,
			XmlStreamParser pullParser) throws XmlParseException
			{
		super.onStartElement(name, attributes, pullParser);
		// Attribute keys are the prefix registered under namespace index -1 joined directly to the
		// local name; with a prefix of w: the anchor key is w:anchor.
		String wnPrefix = pullParser.findNamespaceByIndex(-1).prefix;
		String s;
		// Each present attribute is copied verbatim: tgtFrame to styleId, tooltip to rsidR,
		// docLocation to rsidRPr, history to rsidP and anchor to rsidDel. An absent attribute
		// leaves its field untouched.
		s = attributes.getValue(wnPrefix + "tgtFrame");
		if (s != null)
		{
			hyperlink.styleId = s;
		}
		s = attributes.getValue(wnPrefix + "tooltip");
		if (s != null)
		{
			hyperlink.rsidR = s;
		}
		s = attributes.getValue(wnPrefix + "docLocation");
		if (s != null)
		{
			hyperlink.rsidRPr = s;
		}
		s = attributes.getValue(wnPrefix + "history");
		if (s != null)
		{
			hyperlink.rsidP = s;
		}
		s = attributes.getValue(wnPrefix + "anchor");
		if (s != null)
		{
			hyperlink.rsidDel = s;
		}
		// The id attribute uses a second prefix, the one under namespace index -200, and is stored
		// in rsidRDefault.
		String rPrefix = pullParser.findNamespaceByIndex(-200).prefix;
		s = attributes.getValue(rPrefix + "id");
		if (s != null)
		{
			hyperlink.rsidRDefault = s;
		}
	}
	
	
	
	
	
	@Override
	public final void handleStart(XmlStreamParser pullParser, String name,
			Attributes attributes) throws XmlParseException
			{
		// The name from resolveName is compared against fixed element names. The first match
		// starts a child parser with this object as its listener, and startChild still receives
		// the original name and attributes.
		String local_name = resolveName(name, pullParser);
		if ("customXml".equals(local_name))
		{
			startChild(new CustomXmlParser(this), pullParser, name, attributes);
		}
		else if ("smartTag".equals(local_name))
		{
			startChild(new SmartTagElement(this), pullParser, name, attributes);
		}
		else if ("sdt".equals(local_name))
		{
			startChild(new SdtRunProps(this), pullParser, name, attributes);
		}
		else if ("dir".equals(local_name))
		{
			startChild(new DirElement(this), pullParser, name, attributes);
		}
		else if ("bdo".equals(local_name))
		{
			startChild(new BidiOverrideElement(this), pullParser, name, attributes);
		}
		else if ("r".equals(local_name))
		{
			startChild(new RunParser(this), pullParser, name, attributes);
		}
		else if ("proofErr".equals(local_name))
		{
			startChild(new ProofErrParser(this), pullParser, name, attributes);
		}
		else if ("permStart".equals(local_name))
		{
			startChild(new PermStartParser(this), pullParser, name, attributes);
		}
		else if ("permEnd".equals(local_name))
		{
			startChild(new PermEndParser(this), pullParser, name, attributes);
		}
		else if ("bookmarkStart".equals(local_name))
		{
			startChild(new BookmarkStartParser(this), pullParser, name, attributes);
		}
		else if ("bookmarkEnd".equals(local_name))
		{
			// End markers for bookmarks, moves and comment ranges, and also commentRangeStart, are
			// all built by BookmarkRangeParser as a RangeEnd that carries the element name it was
			// given.
			startChild(new BookmarkRangeParser(this, "bookmarkEnd"), pullParser, name,
					attributes);
		}
		else if ("moveFromRangeStart".equals(local_name))
		{
			// Move range starts go through RangeStartParser, which records id, author, date and
			// the column attributes.
			startChild(new RangeStartParser(this, "moveFromRangeStart"), pullParser, name,
					attributes);
		}
		else if ("moveFromRangeEnd".equals(local_name))
		{
			startChild(new BookmarkRangeParser(this, "moveFromRangeEnd"), pullParser, name,
					attributes);
		}
		else if ("moveToRangeStart".equals(local_name))
		{
			startChild(new RangeStartParser(this, "moveToRangeStart"), pullParser, name,
					attributes);
		}
		else if ("moveToRangeEnd".equals(local_name))
		{
			startChild(new BookmarkRangeParser(this, "moveToRangeEnd"), pullParser, name, attributes);
		}
		else if ("commentRangeStart".equals(local_name))
		{
			startChild(new BookmarkRangeParser(this, "commentRangeStart"), pullParser,
					name, attributes);
		}
		else if ("commentRangeEnd".equals(local_name))
		{
			startChild(new BookmarkRangeParser(this, "commentRangeEnd"), pullParser, name,
					attributes);
		}
		else if ("customXmlInsRangeStart".equals(local_name))
		{
			// Custom XML range starts are parsed by RevisionHandler and their matching ends by
			// CustomXmlRangeParser, each tagged with the element name.
			startChild(new RevisionHandler(this, "customXmlInsRangeStart"),
					pullParser, name, attributes);
		}
		else if ("customXmlInsRangeEnd".equals(local_name))
		{
			startChild(new CustomXmlRangeParser(this, "customXmlInsRangeEnd"), pullParser,
					name, attributes);
		}
		else if ("customXmlDelRangeStart".equals(local_name))
		{
			startChild(new RevisionHandler(this, "customXmlDelRangeStart"),
					pullParser, name, attributes);
		}
		else if ("customXmlDelRangeEnd".equals(local_name))
		{
			startChild(new CustomXmlRangeParser(this, "customXmlDelRangeEnd"), pullParser,
					name, attributes);
		}
		else if ("customXmlMoveFromRangeStart".equals(local_name))
		{
			startChild(new RevisionHandler(this, "customXmlMoveFromRangeStart"),
					pullParser, name, attributes);
		}
		else if ("customXmlMoveFromRangeEnd".equals(local_name))
		{
			startChild(new CustomXmlRangeParser(this, "customXmlMoveFromRangeEnd"),
					pullParser, name, attributes);
		}
		else if ("customXmlMoveToRangeStart".equals(local_name))
		{
			startChild(new RevisionHandler(this, "customXmlMoveToRangeStart"),
					pullParser, name, attributes);
		}
		else if ("customXmlMoveToRangeEnd".equals(local_name))
		{
			startChild(new CustomXmlRangeParser(this, "customXmlMoveToRangeEnd"),
					pullParser, name, attributes);
		}
		else if ("ins".equals(local_name))
		{
			// The four revision wrappers share MixedContentHandler and are told apart only by the
			// name passed in.
			startChild(new MixedContentHandler(this, "ins"), pullParser, name, attributes);
		}
		else if ("del".equals(local_name))
		{
			startChild(new MixedContentHandler(this, "del"), pullParser, name, attributes);
		}
		else if ("moveFrom".equals(local_name))
		{
			startChild(new MixedContentHandler(this, "moveFrom"), pullParser, name,
					attributes);
		}
		else if ("moveTo".equals(local_name))
		{
			startChild(new MixedContentHandler(this, "moveTo"), pullParser, name, attributes);
		}
		else if ("oMathPara".equals(local_name))
		{
			startChild(new OMathParaParser(this), pullParser, name, attributes);
		}
		else if ("oMath".equals(local_name))
		{
			startChild(new OMathParser(this), pullParser, name, attributes);
		}
		else if ("fldSimple".equals(local_name))
		{
			startChild(new FldSimpleParser(this), pullParser, name, attributes);
		}
		else if ("hyperlink".equals(local_name))
		{
			// A nested hyperlink gets its own parser with this one as parent, so the inner
			// Paragraph arrives through the HyperlinkSink callback and becomes a child here.
			startChild(new HyperlinkParser(this), pullParser, name, attributes);
		}
		else if ("subDoc".equals(local_name))
		{
			startChild(new SubDocParser(this, "subDoc"), pullParser, name, attributes);
		}
		else
		{
			// Any other element goes to skipElement and adds no child.
			pullParser.skipElement();
		}
	}
	
	
	
	
	/**
	 * Every callback from here down appends its node to hyperlink, with no filtering or duplicate
	 * check, so children keep the order in which they were reported.
	 */
	@Override
	public final void accept(RunContainer value)
	{
		hyperlink.addChild(value);
	}
	
	@Override
	public final void accept(Paragraph paragraph)
	{
		hyperlink.addChild(paragraph);
	}
	
	@Override
	public final void accept(BlockContainer value)
	{
		hyperlink.addChild(value);
	}
	
	@Override
	public final void onOMath(OMath value)
	{
		hyperlink.addChild(value);
	}
	
	@Override
	public final void onOMathPara(OMathPara annotation)
	{
		hyperlink.addChild(annotation);
	}
	
	@Override
	public final void accept(Revision revision)
	{
		hyperlink.addChild(revision);
	}
	
	@Override
	public final void accept(CustomXmlRangeEnd value)
	{
		hyperlink.addChild(value);
	}
	
	@Override
	public final void accept(CustomXmlRangeStart value)
	{
		hyperlink.addChild(value);
	}
	
	@Override
	public final void accept(RangeStart value)
	{
		hyperlink.addChild(value);
	}
	
	@Override
	public final void accept(RangeEnd value)
	{
		hyperlink.addChild(value);
	}
	
	@Override
	public final void accept(LinkedRange value)
	{
		hyperlink.addChild(value);
	}
	
	@Override
	public final void accept(Break breakElement)
	{
		hyperlink.addChild(breakElement);
	}
	
	@Override
	public final void accept(Symbol value)
	{
		hyperlink.addChild(value);
	}
	
	@Override
	public final void accept(FieldEnd fieldEnd)
	{
		hyperlink.addChild(fieldEnd);
	}
	
	@Override
	public final void accept(RunElementNode run)
	{
		hyperlink.addChild(run);
	}
	
	@Override
	public final void accept(BdoNode value)
	{
		hyperlink.addChild(value);
	}
	
	@Override
	public final void accept(DirElementNode value)
	{
		hyperlink.addChild(value);
	}
	
	@Override
	public final void onSdtRunParsed(SdtRun sdtRun)
	{
		hyperlink.addChild(sdtRun);
	}
	
	@Override
	public final void accept(SmartTagNode value)
	{
		hyperlink.addChild(value);
	}
	
	@Override
	public final void accept(CustomXmlNode value)
	{
		hyperlink.addChild(value);
	}
	
}

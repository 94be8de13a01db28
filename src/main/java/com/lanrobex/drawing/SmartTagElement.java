/*
 * Builds one SmartTagNode per smartTag element: the start tag's uri and element attributes are
 * copied onto it, and each recognised child element is handed to a dedicated parser constructed
 * with this object as its callback. Whatever those parsers report comes back through one of the
 * accept or on... methods, and every one of them adds the object to the same node. The node goes
 * to the SmartTagNodeSink only in onEnd, so it never reaches the sink half-built.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Parses a smartTag element into a SmartTagNode and delivers it to its listener at the end tag.
 * It implements every sink its child parsers report to, so each child object, whatever its type,
 * lands in the same container.
 */
public final class SmartTagElement extends AbstractElement implements SmartTagNodeSink, BdoNodeSink, BlockContainerSink, BookmarkRangeListener, BookmarkStartListener, CustomXmlRangeListener, OMathParaParser.Listener, OMathParser.Listener, CustomXmlNodeSink, HyperlinkSink, PermEndListener, PermStartListener, ProofErrListener, RangeStartListener, RevisionListener, RevisionSink, DirElementNodeSink, RunListener, SdtRunParsedListener, SubDocListener, SmartTagPropsListener {
	
	/**
	 * Receives the finished node; when smartTags nest, this is the enclosing SmartTagElement.
	 */
	private SmartTagNodeSink listener;
	/**
	 * Created only in the constructor, so reusing this parser for a second smartTag would add to
	 * and resend the same node.
	 */
	private SmartTagNode properties;
	
	public SmartTagElement(SmartTagNodeSink listener) {
		super("smartTag");
		this.listener = listener;
		properties = new SmartTagNode();
		properties.setName("smartTag");
	}
	
	/**
	 * Called at the end tag, after all children have reported, which is why delivery happens here
	 * rather than in onStartElement.
	 */
	@Override
	final protected void onEnd(XmlStreamParser context) throws XmlParseException {
		super.onEnd(context);
		listener.accept(properties);
	}
    
    @Override
    public final void onStartElement(String localName, Attributes attributes, XmlStreamParser context)
    throws XmlParseException
    {
        super.onStartElement(localName, attributes, context);
        // Attribute names are built from this prefix, and SAX getValue(String) compares qualified
        // names, so uri and element are found only when written with that same prefix; otherwise
        // the fields keep their defaults.
        String prefix = context.findNamespaceByIndex(-1).prefix;
        {
            String value = attributes.getValue(prefix + "uri");
            if (value != null) {
                properties.uri = value;
            }
        }
        {
            String value = attributes.getValue(prefix + "element");
            if (value != null) {
                properties.element = value;
            }
        }
    }
	
	@Override
	public final void handleStart(XmlStreamParser context, String name, Attributes attributes)
	throws XmlParseException
	{
		// Names are compared after resolveName, while each branch passes the original name and
		// attributes to startChild, so the child parser gets the start tag as it was read.
		String localName = resolveName(name, context);
		if ("smartTagPr".equals(localName)) {
			startChild(new SmartTagPropsElement(this), context, name, attributes);
		} else if ("customXml".equals(localName)) {
			startChild(new CustomXmlParser(this), context, name, attributes);
		} else if ("smartTag".equals(localName)) {
			// A nested smartTag gets its own parser reporting back to this one, so its whole
			// container arrives through accept(SmartTagNode) as a single child.
			startChild(new SmartTagElement(this), context, name, attributes);
		} else if ("sdt".equals(localName)) {
			startChild(new SdtRunProps(this), context, name, attributes);
		} else if ("dir".equals(localName)) {
			startChild(new DirElement(this), context, name, attributes);
		} else if ("bdo".equals(localName)) {
			startChild(new BidiOverrideElement(this), context, name, attributes);
		} else if ("r".equals(localName)) {
			startChild(new RunParser(this), context, name, attributes);
		} else if ("proofErr".equals(localName)) {
			startChild(new ProofErrParser(this), context, name, attributes);
		} else if ("permStart".equals(localName)) {
			startChild(new PermStartParser(this), context, name, attributes);
		} else if ("permEnd".equals(localName)) {
			startChild(new PermEndParser(this), context, name, attributes);
		} else if ("bookmarkStart".equals(localName)) {
			startChild(new BookmarkStartParser(this), context, name, attributes);
		} else if ("bookmarkEnd".equals(localName)) {
			// BookmarkRangeParser serves bookmarkEnd, the move range ends and both comment range
			// markers; the name argument is what differs between these calls.
			startChild(new BookmarkRangeParser(this,"bookmarkEnd"), context, name, attributes);
		} else if ("moveFromRangeStart".equals(localName)) {
			// Move range starts use RangeStartParser instead, again told apart by the name
			// argument.
			startChild(new RangeStartParser(this,"moveFromRangeStart"), context, name, attributes);
		} else if ("moveFromRangeEnd".equals(localName)) {
			startChild(new BookmarkRangeParser(this,"moveFromRangeEnd"), context, name, attributes);
		} else if ("moveToRangeStart".equals(localName)) {
			startChild(new RangeStartParser(this,"moveToRangeStart"), context, name, attributes);
		} else if ("moveToRangeEnd".equals(localName)) {
			startChild(new BookmarkRangeParser(this,"moveToRangeEnd"), context, name, attributes);
		} else if ("commentRangeStart".equals(localName)) {
			startChild(new BookmarkRangeParser(this,"commentRangeStart"), context, name, attributes);
		} else if ("commentRangeEnd".equals(localName)) {
			startChild(new BookmarkRangeParser(this,"commentRangeEnd"), context, name, attributes);
		} else if ("customXmlInsRangeStart".equals(localName)) {
			// Custom XML range starts go to RevisionHandler and their ends to
			// CustomXmlRangeParser, each class keyed by the element name.
			startChild(new RevisionHandler(this,"customXmlInsRangeStart"), context, name, attributes);
		} else if ("customXmlInsRangeEnd".equals(localName)) {
			startChild(new CustomXmlRangeParser(this,"customXmlInsRangeEnd"), context, name, attributes);
		} else if ("customXmlDelRangeStart".equals(localName)) {
			startChild(new RevisionHandler(this,"customXmlDelRangeStart"), context, name, attributes);
		} else if ("customXmlDelRangeEnd".equals(localName)) {
			startChild(new CustomXmlRangeParser(this,"customXmlDelRangeEnd"), context, name, attributes);
		} else if ("customXmlMoveFromRangeStart".equals(localName)) {
			startChild(new RevisionHandler(this,"customXmlMoveFromRangeStart"), context, name, attributes);
		} else if ("customXmlMoveFromRangeEnd".equals(localName)) {
			startChild(new CustomXmlRangeParser(this,"customXmlMoveFromRangeEnd"), context, name, attributes);
		} else if ("customXmlMoveToRangeStart".equals(localName)) {
			startChild(new RevisionHandler(this,"customXmlMoveToRangeStart"), context, name, attributes);
		} else if ("customXmlMoveToRangeEnd".equals(localName)) {
			startChild(new CustomXmlRangeParser(this,"customXmlMoveToRangeEnd"), context, name, attributes);
		} else if ("ins".equals(localName)) {
			// ins, del, moveFrom and moveTo all use MixedContentHandler, each constructed with its
			// own name.
			startChild(new MixedContentHandler(this,"ins"), context, name, attributes);
		} else if ("del".equals(localName)) {
			startChild(new MixedContentHandler(this,"del"), context, name, attributes);
		} else if ("moveFrom".equals(localName)) {
			startChild(new MixedContentHandler(this,"moveFrom"), context, name, attributes);
		} else if ("moveTo".equals(localName)) {
			startChild(new MixedContentHandler(this,"moveTo"), context, name, attributes);
		} else if ("oMathPara".equals(localName)) {
			startChild(new OMathParaParser(this), context, name, attributes);
		} else if ("oMath".equals(localName)) {
			startChild(new OMathParser(this), context, name, attributes);
		} else if ("fldSimple".equals(localName)) {
			startChild(new FldSimpleParser(this), context, name, attributes);
		} else if ("hyperlink".equals(localName)) {
			startChild(new HyperlinkParser(this), context, name, attributes);
		} else if ("subDoc".equals(localName)) {
			startChild(new SubDocParser(this,"subDoc"), context, name, attributes);
		} else {
			// Any child not listed above goes to context.skipElement rather than to a parser, so
			// no parser reports anything for it.
			context.skipElement();
		}
	}
	

	@Override
	public final void accept(RunContainer parsedObject) {
		// Every overload below does the same thing: whatever a child parser reported is added as a
		// child of the one node. The overload that runs depends only on the type the child parser
		// passes, so a new kind of child parser constructed with this object needs its listener
		// interface implemented here.
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void accept(Paragraph parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void accept(BlockContainer parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void onOMath(OMath parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void onOMathPara(OMathPara parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void accept(Revision parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void accept(CustomXmlRangeEnd parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void accept(CustomXmlRangeStart parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void accept(RangeStart parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void accept(RangeEnd parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void accept(LinkedRange parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void accept(Break parsedObject) {
		properties.addChild(parsedObject);
	}
		
	@Override
	public final void accept(Symbol parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void accept(FieldEnd parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void accept(RunElementNode parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void accept(BdoNode parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void accept(DirElementNode parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void onSdtRunParsed(SdtRun parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void accept(SmartTagNode parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void accept(CustomXmlNode parsedObject) {
		properties.addChild(parsedObject);
	}
	
	@Override
	public final void acceptParagraphList(ParagraphList parsedObject) {
		// Paragraph lists reported by a child are added whole, like every other child type.
		properties.addChild(parsedObject);
	}
}

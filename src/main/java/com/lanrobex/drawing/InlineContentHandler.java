/*
 * Collects the inline content of one element, whose name the caller gives, into a RubyText
 * carrying that same name. Each recognised child element gets its own parser built with this
 * handler as its callback, and every callback appends its result to the RubyText, so children keep
 * the order in which their parsers report back. Nested ins, del, moveFrom and moveTo are parsed by
 * MixedContentHandler and come back as Revision objects. When the element ends, the RubyText is
 * passed once to the listener.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class InlineContentHandler extends AbstractElement
	implements OMathParaParser.Listener, BookmarkRangeListener, BookmarkStartListener, CustomXmlRangeListener, OMathParser.Listener, PermEndListener, PermStartListener, ProofErrListener, RangeStartListener, RevisionListener, RevisionSink, RunListener {
	/**
	 * Receives the finished RubyText; RubyHandler passes itself here for both rt and rubyBase.
	 */
	private PropertiesListener listener;
	/**
	 * Result under construction; only the callbacks below add to it, and onEnd hands it over as it
	 * stands.
	 */
	private RubyText properties;

	public InlineContentHandler(PropertiesListener l, String name)
	{
		super(name);
		listener = l;
		properties = new RubyText();
		properties.setName(name);
	}

	@Override
	protected final void onEnd(XmlStreamParser p) throws XmlParseException
	{
		// The listener is called after the base class end handling, once per element end, so it
		// gets the RubyText with every child reported so far.
		super.onEnd(p);
		listener.accept(properties);
	}

	@Override
	public final void onStartElement(String name, Attributes attrs, XmlStreamParser p) throws XmlParseException
	{
		// No attributes are read here, so the RubyText carries only its name and its children.
		super.onStartElement(name, attrs, p);
	}

	@Override
	public final void handleStart(XmlStreamParser p, String name, Attributes attrs) throws XmlParseException
	{
		// Dispatch uses the local name only, so a prefix on name does not change which parser
		// runs. Each literal is distinct, so branch order does not matter, and unmatched names go
		// to skipElement and add nothing.
		final String localName = resolveName(name, p);
		if ("r".equals(localName))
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
			// BookmarkRangeParser serves bookmarkEnd, the move range ends and both comment range
			// elements; the element name passed in is what tells these results apart.
			startChild(new BookmarkRangeParser(this, "bookmarkEnd"), p, name, attrs);
		}
		else if ("moveFromRangeStart".equals(localName))
		{
			// Move range starts use RangeStartParser, while bookmarkStart has its own parser
			// above.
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
			// Each custom XML range start goes to RevisionHandler and each matching end to
			// CustomXmlRangeParser, both given the exact element name.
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
			// These four create a MixedContentHandler with this object as parent; its Revision
			// comes back through accept(Revision).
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
		else
		{
			p.skipElement();
		}
	}

	/**
	 * Every callback from here down only appends to properties; they differ just in the result
	 * type each listener interface delivers.
	 */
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
}

/*
 * Parses a bdo element into a BdoNode named bdo, reading its val attribute at the start tag.
 * handleStart dispatches each child element by its resolved name to a dedicated parser that is
 * built with this object as its sink. Each parser reports its result back through one of the
 * accept, onOMath, onOMathPara or onSdtRunParsed methods, and all of them append to the same
 * BdoNode. Unrecognised children are skipped. When the element closes, the finished node is handed
 * to the parent sink.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class BidiOverrideElement extends AbstractElement implements SmartTagNodeSink, BdoNodeSink, RangeStartListener, BlockContainerSink, BookmarkRangeListener, BookmarkStartListener, CustomXmlRangeListener, OMathParaParser.Listener, OMathParser.Listener, CustomXmlNodeSink, HyperlinkSink, PermEndListener, PermStartListener, ProofErrListener, RevisionListener, RevisionSink, DirElementNodeSink, RunListener, SdtRunParsedListener, SubDocListener {
    /**
     * Created in the constructor and filled only by the child callbacks. It is passed on only in
     * onEnd, so by then every child reported before the end tag has been added.
     */
    private BdoNode bidiOverride;
    /**
     * Receives the finished node. A nested bdo uses the enclosing BidiOverrideElement as its
     * parent, so the inner node becomes a child of the outer one.
     */
    private BdoNodeSink parent;

    public BidiOverrideElement(BdoNodeSink parent) {
        super("bdo");
        this.parent = parent;
        this.bidiOverride = new BdoNode();
        this.bidiOverride.setName("bdo");
    }

    @Override
    protected final void onEnd(XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        // The parent is called without a null check, so a non-null parent must be supplied at
        // construction.
        this.parent.accept(this.bidiOverride);
    }

    @Override
    public final void onStartElement(String tagName, Attributes attributes, XmlStreamParser parseContext) throws XmlParseException {
        super.onStartElement(tagName, attributes, parseContext);
        // val is read using the prefix of namespace index -1 and stored in value only when present.
        String prefix = parseContext.findNamespaceByIndex(-1).prefix;
        String tag = attributes.getValue(String.valueOf(prefix) + "val");
        if (tag != null) {
            this.bidiOverride.value = tag;
        }
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri, Attributes attrs) throws XmlParseException {
        // Names are compared exactly, case included, and the first matching branch wins. Every
        // recognised name appears in only one branch.
        String tagName = resolveName(uri, context);
        if ("customXml".equals(tagName)) {
            startChild(new CustomXmlParser(this), context, uri, attrs);
        } else if ("smartTag".equals(tagName)) {
            startChild(new SmartTagElement(this), context, uri, attrs);
        } else if ("sdt".equals(tagName)) {
            startChild(new SdtRunProps(this), context, uri, attrs);
        } else if ("dir".equals(tagName)) {
            startChild(new DirElement(this), context, uri, attrs);
        } else if ("bdo".equals(tagName)) {
            // A bdo may contain another bdo. The inner parser reports to this object's
            // accept(BdoNode).
            startChild(new BidiOverrideElement(this), context, uri, attrs);
        } else if ("r".equals(tagName)) {
            startChild(new RunParser(this), context, uri, attrs);
        } else if ("proofErr".equals(tagName)) {
            startChild(new ProofErrParser(this), context, uri, attrs);
        } else if ("permStart".equals(tagName)) {
            startChild(new PermStartParser(this), context, uri, attrs);
        } else if ("permEnd".equals(tagName)) {
            startChild(new PermEndParser(this), context, uri, attrs);
        } else if ("bookmarkStart".equals(tagName)) {
            // bookmarkStart has its own parser. bookmarkEnd, moveFromRangeEnd, moveToRangeEnd and
            // both comment range markers share BookmarkRangeParser, which is given the tag name.
            // The two move range starts use RangeStartParser instead.
            startChild(new BookmarkStartParser(this), context, uri, attrs);
        } else if ("bookmarkEnd".equals(tagName)) {
            startChild(new BookmarkRangeParser(this, "bookmarkEnd"), context, uri, attrs);
        } else if ("moveFromRangeStart".equals(tagName)) {
            startChild(new RangeStartParser(this, "moveFromRangeStart"), context, uri, attrs);
        } else if ("moveFromRangeEnd".equals(tagName)) {
            startChild(new BookmarkRangeParser(this, "moveFromRangeEnd"), context, uri, attrs);
        } else if ("moveToRangeStart".equals(tagName)) {
            startChild(new RangeStartParser(this, "moveToRangeStart"), context, uri, attrs);
        } else if ("moveToRangeEnd".equals(tagName)) {
            startChild(new BookmarkRangeParser(this, "moveToRangeEnd"), context, uri, attrs);
        } else if ("commentRangeStart".equals(tagName)) {
            startChild(new BookmarkRangeParser(this, "commentRangeStart"), context, uri, attrs);
        } else if ("commentRangeEnd".equals(tagName)) {
            startChild(new BookmarkRangeParser(this, "commentRangeEnd"), context, uri, attrs);
        } else if ("customXmlInsRangeStart".equals(tagName)) {
            // Each customXml range start is handled by RevisionHandler and each range end by
            // CustomXmlRangeParser. Both receive the tag name, so one class covers the ins, del,
            // moveFrom and moveTo variants.
            startChild(new RevisionHandler(this, "customXmlInsRangeStart"), context, uri, attrs);
        } else if ("customXmlInsRangeEnd".equals(tagName)) {
            startChild(new CustomXmlRangeParser(this, "customXmlInsRangeEnd"), context, uri, attrs);
        } else if ("customXmlDelRangeStart".equals(tagName)) {
            startChild(new RevisionHandler(this, "customXmlDelRangeStart"), context, uri, attrs);
        } else if ("customXmlDelRangeEnd".equals(tagName)) {
            startChild(new CustomXmlRangeParser(this, "customXmlDelRangeEnd"), context, uri, attrs);
        } else if ("customXmlMoveFromRangeStart".equals(tagName)) {
            startChild(new RevisionHandler(this, "customXmlMoveFromRangeStart"), context, uri, attrs);
        } else if ("customXmlMoveFromRangeEnd".equals(tagName)) {
            startChild(new CustomXmlRangeParser(this, "customXmlMoveFromRangeEnd"), context, uri, attrs);
        } else if ("customXmlMoveToRangeStart".equals(tagName)) {
            startChild(new RevisionHandler(this, "customXmlMoveToRangeStart"), context, uri, attrs);
        } else if ("customXmlMoveToRangeEnd".equals(tagName)) {
            startChild(new CustomXmlRangeParser(this, "customXmlMoveToRangeEnd"), context, uri, attrs);
        } else if ("ins".equals(tagName)) {
            // ins, del, moveFrom and moveTo all go to MixedContentHandler and differ only in the
            // tag name passed in.
            startChild(new MixedContentHandler(this, "ins"), context, uri, attrs);
        } else if ("del".equals(tagName)) {
            startChild(new MixedContentHandler(this, "del"), context, uri, attrs);
        } else if ("moveFrom".equals(tagName)) {
            startChild(new MixedContentHandler(this, "moveFrom"), context, uri, attrs);
        } else if ("moveTo".equals(tagName)) {
            startChild(new MixedContentHandler(this, "moveTo"), context, uri, attrs);
        } else if ("oMathPara".equals(tagName)) {
            startChild(new OMathParaParser(this), context, uri, attrs);
        } else if ("oMath".equals(tagName)) {
            startChild(new OMathParser(this), context, uri, attrs);
        } else if ("fldSimple".equals(tagName)) {
            // fldSimple, hyperlink and the parsers above without a name argument each handle a
            // single element, so they need no tag name.
            startChild(new FldSimpleParser(this), context, uri, attrs);
        } else if ("hyperlink".equals(tagName)) {
            startChild(new HyperlinkParser(this), context, uri, attrs);
        } else if ("subDoc".equals(tagName)) {
            // subDoc is the only single-element case here whose parser also receives the tag name.
            startChild(new SubDocParser(this, "subDoc"), context, uri, attrs);
        } else {
            // Anything not listed above goes to skipElement instead of failing the parse, so
            // unknown markup leaves the node unchanged.
            context.skipElement();
        }
    }

    /**
     * All overloads append to the same container. The parameter type only selects the matching
     * BdoNode overload.
     */
    @Override
    public final void accept(RunContainer child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void accept(Paragraph child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void accept(BlockContainer child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void onOMath(OMath child) {
        // Math results arrive through the OMath listener methods rather than accept, but they land
        // in the same node.
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void onOMathPara(OMathPara child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void accept(Revision child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void accept(CustomXmlRangeEnd child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void accept(CustomXmlRangeStart child) {
        this.bidiOverride.addChild(child);
    }

    /**
     * Range starts, range ends and linked ranges each have their own overload, so the BdoNode
     * receives them as distinct types.
     */
    @Override
    public final void accept(RangeStart child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void accept(RangeEnd child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void accept(LinkedRange child) {
        this.bidiOverride.addChild(child);
    }

    /**
     * Break, Symbol and FieldEnd arrive as separate types, and each is appended individually.
     */
    @Override
    public final void accept(Break child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void accept(Symbol child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void accept(FieldEnd child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void accept(RunElementNode child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void accept(BdoNode child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void accept(DirElementNode child) {
        this.bidiOverride.addChild(child);
    }

    /**
     * Results of sdt children arrive through onSdtRunParsed rather than accept, and are appended
     * like the rest.
     */
    @Override
    public final void onSdtRunParsed(SdtRun run) {
        this.bidiOverride.addChild(run);
    }

    @Override
    public final void accept(SmartTagNode child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void accept(CustomXmlNode child) {
        this.bidiOverride.addChild(child);
    }
}

/*
 * Turns a dir element into a DirElementNode. onStartElement copies the val attribute into the
 * node's id, and handleStart picks a child parser by local name and gives each one this object as
 * its sink. Every sink callback appends the reported object to the same node. The node goes to the
 * listener in onEnd, after the closing tag, so the listener never sees a partly filled node.
 * Because a nested dir gets this object as its listener, dir elements can nest, and each inner
 * level finishes before the level that holds it.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Gathers the children of a dir element into one DirElementNode and passes that DirElementNode to its listener. It
 * implements every listener interface its child parsers need, so each nested parser reports back
 * to this object.
 */
public final class DirElement extends AbstractElement
        implements SmartTagNodeSink, BdoNodeSink, BlockContainerSink, BookmarkRangeListener, BookmarkStartListener, CustomXmlRangeListener, OMathParaParser.Listener, OMathParser.Listener, CustomXmlNodeSink, HyperlinkSink, PermEndListener, PermStartListener, ProofErrListener, RangeStartListener, RevisionListener, RevisionSink, DirElementNodeSink, RunListener, SdtRunParsedListener, SubDocListener {
    /**
     * Gets the DirElementNode one time, when the element ends.
     */
    private DirElementNodeSink listener;
    /**
     * Created once per element in the constructor. Every callback below appends to it, and onEnd
     * hands this same instance to the listener.
     */
    private DirElementNode dir;

    /**
     * The listener is only stored here. It is first called from onEnd.
     */
    public DirElement(DirElementNodeSink listener) {
        super("dir");
        this.listener = listener;
        this.dir = new DirElementNode();
        this.dir.setName("dir");
    }

    @Override
    protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
        // The listener gets the DirElementNode once every child has been added to it.
        super.onEnd(parser);
        this.listener.accept(this.dir);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);

        // val is looked up by qualified name, built from the prefix of the namespace the parser
        // returns for this index followed by val. An attribute written under any other prefix
        // yields null and is ignored.
        final NamespaceDeclaration ns = parser.findNamespaceByIndex(-1);
        final String attPrefix = ns.prefix;
        String value;
        value = attributes.getValue(attPrefix + "val");
        // When val is absent, the id keeps the value the DirElementNode was created with.
        if (value != null) {
            dir.id = value;
        }
    }

    @Override
    public final void handleStart(XmlStreamParser parser, String uri, Attributes attributes) throws XmlParseException {
        // resolveName turns the child's tag into the local name compared below. The comparisons
        // use String.equals, so they are exact and case-sensitive, and a name that differs only in
        // case falls through to the skip branch.
        final String localname = resolveName(uri, parser);
        if ("customXml".equals(localname)) {
            startChild(new CustomXmlParser(this), parser, uri, attributes);
        } else if ("smartTag".equals(localname)) {
            startChild(new SmartTagElement(this), parser, uri, attributes);
        } else if ("sdt".equals(localname)) {
            startChild(new SdtRunProps(this), parser, uri, attributes);
        } else if ("dir".equals(localname)) {
            // A nested dir reports through accept, so its DirElementNode becomes a child of this one. Only
            // the document limits how deep this recursion goes.
            startChild(new DirElement(this), parser, uri, attributes);
        } else if ("bdo".equals(localname)) {
            startChild(new BidiOverrideElement(this), parser, uri, attributes);
        } else if ("r".equals(localname)) {
            startChild(new RunParser(this), parser, uri, attributes);
        } else if ("proofErr".equals(localname)) {
            startChild(new ProofErrParser(this), parser, uri, attributes);
        } else if ("permStart".equals(localname)) {
            startChild(new PermStartParser(this), parser, uri, attributes);
        } else if ("permEnd".equals(localname)) {
            startChild(new PermEndParser(this), parser, uri, attributes);
        } else if ("bookmarkStart".equals(localname)) {
            startChild(new BookmarkStartParser(this), parser, uri, attributes);
        } else if ("bookmarkEnd".equals(localname)) {
            // The string handed to these range parsers is the element's own local name, which lets
            // one parser class serve several start or end markers.
            startChild(new BookmarkRangeParser(this, "bookmarkEnd"), parser, uri, attributes);
        } else if ("moveFromRangeStart".equals(localname)) {
            startChild(new RangeStartParser(this, "moveFromRangeStart"), parser, uri, attributes);
        } else if ("moveFromRangeEnd".equals(localname)) {
            startChild(new BookmarkRangeParser(this, "moveFromRangeEnd"), parser, uri, attributes);
        } else if ("moveToRangeStart".equals(localname)) {
            startChild(new RangeStartParser(this, "moveToRangeStart"), parser, uri, attributes);
        } else if ("moveToRangeEnd".equals(localname)) {
            startChild(new BookmarkRangeParser(this, "moveToRangeEnd"), parser, uri, attributes);
        } else if ("commentRangeStart".equals(localname)) {
            startChild(new BookmarkRangeParser(this, "commentRangeStart"), parser, uri, attributes);
        } else if ("commentRangeEnd".equals(localname)) {
            startChild(new BookmarkRangeParser(this, "commentRangeEnd"), parser, uri, attributes);
        } else if ("customXmlInsRangeStart".equals(localname)) {
            // The four customXml range pairs split the same way: each start goes to a
            // RevisionHandler and each end to a CustomXmlRangeParser, both given the element name.
            startChild(new RevisionHandler(this, "customXmlInsRangeStart"), parser, uri, attributes);
        } else if ("customXmlInsRangeEnd".equals(localname)) {
            startChild(new CustomXmlRangeParser(this, "customXmlInsRangeEnd"), parser, uri, attributes);
        } else if ("customXmlDelRangeStart".equals(localname)) {
            startChild(new RevisionHandler(this, "customXmlDelRangeStart"), parser, uri, attributes);
        } else if ("customXmlDelRangeEnd".equals(localname)) {
            startChild(new CustomXmlRangeParser(this, "customXmlDelRangeEnd"), parser, uri, attributes);
        } else if ("customXmlMoveFromRangeStart".equals(localname)) {
            startChild(new RevisionHandler(this, "customXmlMoveFromRangeStart"), parser, uri, attributes);
        } else if ("customXmlMoveFromRangeEnd".equals(localname)) {
            startChild(new CustomXmlRangeParser(this, "customXmlMoveFromRangeEnd"), parser, uri, attributes);
        } else if ("customXmlMoveToRangeStart".equals(localname)) {
            startChild(new RevisionHandler(this, "customXmlMoveToRangeStart"), parser, uri, attributes);
        } else if ("customXmlMoveToRangeEnd".equals(localname)) {
            startChild(new CustomXmlRangeParser(this, "customXmlMoveToRangeEnd"), parser, uri, attributes);
        } else if ("ins".equals(localname)) {
            // ins, del, moveFrom and moveTo share MixedContentHandler, and only the name passed in
            // tells them apart.
            startChild(new MixedContentHandler(this, "ins"), parser, uri, attributes);
        } else if ("del".equals(localname)) {
            startChild(new MixedContentHandler(this, "del"), parser, uri, attributes);
        } else if ("moveFrom".equals(localname)) {
            startChild(new MixedContentHandler(this, "moveFrom"), parser, uri, attributes);
        } else if ("moveTo".equals(localname)) {
            startChild(new MixedContentHandler(this, "moveTo"), parser, uri, attributes);
        } else if ("oMathPara".equals(localname)) {
            startChild(new OMathParaParser(this), parser, uri, attributes);
        } else if ("oMath".equals(localname)) {
            startChild(new OMathParser(this), parser, uri, attributes);
        } else if ("fldSimple".equals(localname)) {
            // fldSimple, hyperlink and subDoc each get their own parser. Of the three, only subDoc
            // is also given the element name.
            startChild(new FldSimpleParser(this), parser, uri, attributes);
        } else if ("hyperlink".equals(localname)) {
            startChild(new HyperlinkParser(this), parser, uri, attributes);
        } else if ("subDoc".equals(localname)) {
            startChild(new SubDocParser(this, "subDoc"), parser, uri, attributes);
        } else {
            // Any other child is skipped and adds nothing to the DirElementNode.
            parser.skipElement();
        }
    }

    @Override
    public final void accept(RunContainer runContainer) {
        // Every callback below forwards to the same DirElementNode, so its children appear in the order the
        // callbacks arrive.
        dir.addChild(runContainer);
    }

    @Override
    public final void accept(Paragraph paragraph) {
        dir.addChild(paragraph);
    }

    @Override
    public final void accept(BlockContainer blockContainer) {
        dir.addChild(blockContainer);
    }

    @Override
    public final void onOMath(OMath shapeListHolder) {
        dir.addChild(shapeListHolder);
    }

    @Override
    public final void onOMathPara(OMathPara annotation) {
        dir.addChild(annotation);
    }

    @Override
    public final void accept(Revision revision) {
        dir.addChild(revision);
    }

    @Override
    public final void accept(CustomXmlRangeEnd customXmlRangeEnd) {
        dir.addChild(customXmlRangeEnd);
    }

    @Override
    public final void accept(CustomXmlRangeStart customXmlRangeStart) {
        dir.addChild(customXmlRangeStart);
    }

    /**
     * Range starts and range ends come in through separate callbacks but land in the same child
     * list. They therefore keep the order in which they were reported relative to the runs and
     * other content around them.
     */
    @Override
    public final void accept(RangeStart rangeStart) {
        dir.addChild(rangeStart);
    }

    @Override
    public final void accept(RangeEnd rangeEnd) {
        dir.addChild(rangeEnd);
    }

    @Override
    public final void accept(LinkedRange linkedRange) {
        dir.addChild(linkedRange);
    }

    @Override
    public final void accept(Break breakElement) {
        dir.addChild(breakElement);
    }

    @Override
    public final void accept(Symbol symbol) {
        dir.addChild(symbol);
    }

    @Override
    public final void accept(FieldEnd fieldEnd) {
        dir.addChild(fieldEnd);
    }

    @Override
    public final void accept(RunElementNode run) {
        dir.addChild(run);
    }

    @Override
    public final void accept(BdoNode bdo) {
        dir.addChild(bdo);
    }

    /**
     * A nested DirElement created in handleStart calls this from its own onEnd, once, with its
     * finished node. The inner node is therefore added here only after all of its own children are
     * in place.
     */
    @Override
    public final void accept(DirElementNode nestedDir) {
        dir.addChild(nestedDir);
    }

    @Override
    public final void onSdtRunParsed(SdtRun sdtRun) {
        dir.addChild(sdtRun);
    }

    @Override
    public final void accept(SmartTagNode smartTag) {
        dir.addChild(smartTag);
    }

    @Override
    public final void accept(CustomXmlNode customXml) {
        dir.addChild(customXml);
    }


}

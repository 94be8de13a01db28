package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Gathers the children of a dir element into one Run3 and passes that Run3 to its listener. It
 * implements every listener interface its child parsers need, so each nested parser reports back
 * to this object.
 */
public final class DirElement extends AbstractElement
        implements BookmarkStartListener, RunContent, BlockContent, DirListener,
        TextContent, ShapeContent, FieldContent, AnnotationContent, CustomXmlRangeEndListener,
        NamedRangeEndListener, NamedRangeStartListener, OMathParser.Listener, OMathParaParser.Listener,
        PermEndListener, PermStartListener, ProofErrListener, RunListener, SubDocListener,
        SdtRunListener, CustomXmlInsRangeStartListener {
    /**
     * Gets the Run3 one time, when the element starts, before any child has been added.
     */
    private DirListener listener;
    private Run3 dir;

    public DirElement(DirListener listener) {
        super("dir");
        this.listener = listener;
        this.dir = new Run3();
        this.dir.setName("dir");
    }

    @Override
    protected final void onStart(XmlStreamParser parser) throws XmlParseException {
        // The superclass start runs first. The listener then gets the Run3 while it is still
        // empty. Children that arrive later are added to this same object, so they are only
        // visible through that reference.
        super.onStart(parser);
        this.listener.onDir(this.dir);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);

        // The attribute prefix comes from the namespace at index -1. Attributes are matched by
        // qualified name, so a val written under a different prefix is not found.
        final NamespaceEntry ns = parser.findNamespaceByIndex(-1);
        final String attPrefix = ns.prefix;
        String value;
        value = attributes.getValue(attPrefix + "val");
        // When val is absent, the id keeps the value the Run3 was created with.
        if (value != null) {
            dir.id = value;
        }
    }

    @Override
    public final void handleStart(XmlStreamParser parser, String uri, Attributes attributes) throws XmlParseException {
        // Each recognised local name starts a new child parser with this element as its listener.
        // The child's result comes back through one of the addChild or on... callbacks below.
        final String localname = resolveName(uri, parser);
        if ("customXml".equals(localname)) {
            startChild(new CustomXmlElement(this), parser, uri, attributes);
        } else if ("smartTag".equals(localname)) {
            startChild(new SmartTagElement(this), parser, uri, attributes);
        } else if ("sdt".equals(localname)) {
            startChild(new SdtRunProps(this), parser, uri, attributes);
        } else if ("dir".equals(localname)) {
            // A nested dir reports through onDir, so its Run3 becomes a child of this one. Only
            // the document limits how deep this recursion goes.
            startChild(new DirElement(this), parser, uri, attributes);
        } else if ("bdo".equals(localname)) {
            startChild(new BidiOverrideElement(this), parser, uri, attributes);
        } else if ("r".equals(localname)) {
            startChild(new RunElement(this), parser, uri, attributes);
        } else if ("proofErr".equals(localname)) {
            startChild(new ProofErrElement(this), parser, uri, attributes);
        } else if ("permStart".equals(localname)) {
            startChild(new PermStartElement(this), parser, uri, attributes);
        } else if ("permEnd".equals(localname)) {
            startChild(new PermEndElement(this), parser, uri, attributes);
        } else if ("bookmarkStart".equals(localname)) {
            startChild(new BookmarkStartElement(this), parser, uri, attributes);
        } else if ("bookmarkEnd".equals(localname)) {
            // Several range names share one parser class. Only the name string passed as the
            // second argument tells them apart.
            startChild(new NamedRangeEndElement(this, "bookmarkEnd"), parser, uri, attributes);
        } else if ("moveFromRangeStart".equals(localname)) {
            startChild(new NamedRangeStartElement(this, "moveFromRangeStart"), parser, uri, attributes);
        } else if ("moveFromRangeEnd".equals(localname)) {
            startChild(new NamedRangeEndElement(this, "moveFromRangeEnd"), parser, uri, attributes);
        } else if ("moveToRangeStart".equals(localname)) {
            startChild(new NamedRangeStartElement(this, "moveToRangeStart"), parser, uri, attributes);
        } else if ("moveToRangeEnd".equals(localname)) {
            startChild(new NamedRangeEndElement(this, "moveToRangeEnd"), parser, uri, attributes);
        } else if ("commentRangeStart".equals(localname)) {
            startChild(new NamedRangeEndElement(this, "commentRangeStart"), parser, uri, attributes);
        } else if ("commentRangeEnd".equals(localname)) {
            startChild(new NamedRangeEndElement(this, "commentRangeEnd"), parser, uri, attributes);
        } else if ("customXmlInsRangeStart".equals(localname)) {
            startChild(new CustomXmlInsRangeStartElement(this, "customXmlInsRangeStart"), parser, uri, attributes);
        } else if ("customXmlInsRangeEnd".equals(localname)) {
            startChild(new CustomXmlRangeEndElement(this, "customXmlInsRangeEnd"), parser, uri, attributes);
        } else if ("customXmlDelRangeStart".equals(localname)) {
            startChild(new CustomXmlInsRangeStartElement(this, "customXmlDelRangeStart"), parser, uri, attributes);
        } else if ("customXmlDelRangeEnd".equals(localname)) {
            startChild(new CustomXmlRangeEndElement(this, "customXmlDelRangeEnd"), parser, uri, attributes);
        } else if ("customXmlMoveFromRangeStart".equals(localname)) {
            startChild(new CustomXmlInsRangeStartElement(this, "customXmlMoveFromRangeStart"), parser, uri, attributes);
        } else if ("customXmlMoveFromRangeEnd".equals(localname)) {
            startChild(new CustomXmlRangeEndElement(this, "customXmlMoveFromRangeEnd"), parser, uri, attributes);
        } else if ("customXmlMoveToRangeStart".equals(localname)) {
            startChild(new CustomXmlInsRangeStartElement(this, "customXmlMoveToRangeStart"), parser, uri, attributes);
        } else if ("customXmlMoveToRangeEnd".equals(localname)) {
            startChild(new CustomXmlRangeEndElement(this, "customXmlMoveToRangeEnd"), parser, uri, attributes);
        } else if ("ins".equals(localname)) {
            startChild(new RevisionElement(this, "ins"), parser, uri, attributes);
        } else if ("del".equals(localname)) {
            startChild(new RevisionElement(this, "del"), parser, uri, attributes);
        } else if ("moveFrom".equals(localname)) {
            startChild(new RevisionElement(this, "moveFrom"), parser, uri, attributes);
        } else if ("moveTo".equals(localname)) {
            startChild(new RevisionElement(this, "moveTo"), parser, uri, attributes);
        } else if ("oMathPara".equals(localname)) {
            startChild(new OMathParaParser(this), parser, uri, attributes);
        } else if ("oMath".equals(localname)) {
            startChild(new OMathParser(this), parser, uri, attributes);
        } else if ("fldSimple".equals(localname)) {
            startChild(new FldSimpleElement(this), parser, uri, attributes);
        } else if ("hyperlink".equals(localname)) {
            startChild(new HyperlinkElement(this), parser, uri, attributes);
        } else if ("subDoc".equals(localname)) {
            startChild(new SubDocElement(this, "subDoc"), parser, uri, attributes);
        } else {
            // Any other child is skipped and adds nothing to the Run3.
            parser.skipElement();
        }
    }

    @Override
    public final void addChild(RunContainer runContainer) {
        // Every callback below forwards to the same Run3, so its children appear in the order the
        // callbacks arrive.
        dir.addChild(runContainer);
    }

    @Override
    public final void addChild(Paragraph paragraph) {
        dir.addChild(paragraph);
    }

    @Override
    public final void addChild(BlockContainer blockContainer) {
        dir.addChild(blockContainer);
    }

    @Override
    public final void addChild(ShapeListHolder shapeListHolder) {
        dir.addChild(shapeListHolder);
    }

    @Override
    public final void addChild(Annotation annotation) {
        dir.addChild(annotation);
    }

    @Override
    public final void addChild(Revision revision) {
        dir.addChild(revision);
    }

    @Override
    public final void addChild(CustomXmlRangeEnd customXmlRangeEnd) {
        dir.addChild(customXmlRangeEnd);
    }

    @Override
    public final void addChild(CustomXmlRangeStart customXmlRangeStart) {
        dir.addChild(customXmlRangeStart);
    }

    @Override
    public final void addChild(RangeStart rangeStart) {
        dir.addChild(rangeStart);
    }

    @Override
    public final void addChild(RangeEnd rangeEnd) {
        dir.addChild(rangeEnd);
    }

    @Override
    public final void addChild(LinkedRange linkedRange) {
        dir.addChild(linkedRange);
    }

    @Override
    public final void addChild(Break break1) {
        dir.addChild(break1);
    }

    @Override
    public final void addChild(Symbol symbol) {
        dir.addChild(symbol);
    }

    @Override
    public final void addChild(FieldEnd fieldEnd) {
        dir.addChild(fieldEnd);
    }

    @Override
    public final void addChild(Run2 run2) {
        dir.addChild(run2);
    }

    @Override
    public final void addChild(BlockContainer3 blockContainer3) {
        dir.addChild(blockContainer3);
    }

    /**
     * This call comes from a nested dir child, not from this element's own start.
     */
    @Override
    public final void onDir(Run3 run3) {
        dir.addChild(run3);
    }

    @Override
    public final void onSdtRunParsed(SdtRun sdtRun) {
        dir.addChild(sdtRun);
    }

    @Override
    public final void addChild(BlockContainer2 blockContainer2) {
        dir.addChild(blockContainer2);
    }

    @Override
    public final void addChild(Paragraph5 paragraph5) {
        dir.addChild(paragraph5);
    }


}

package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Builds a bdo container from run-level content. Every child handler reports through one of the
 * addChild overloads, and each overload appends to bidiOverride in arrival order.
 */
public final class BidiOverrideElement extends AbstractElement implements BookmarkStartCallback, BlockContainerCallback, ParagraphCallback, HyperlinkCallback, SmartTagCallback, CustomXmlCallback, DirCallback, RunCallback, CustomXmlRangeEndListener, RangeEndListener, RangeStartListener, OMathParser.Listener, OMathParaParser.Listener, PermEndListener, PermStartListener, ProofErrListener, RunElementListener, SubDocListener, SdtRunListener, CustomXmlRangeStartListener {
    private BlockContainer3 bidiOverride;
    private BlockContainerCallback parent;

    /**
     * The container is created per handler, which is why a nested bdo below gets a new handler
     * instance.
     */
    public BidiOverrideElement(BlockContainerCallback parent) {
        super("bdo");
        this.parent = parent;
        this.bidiOverride = new BlockContainer3();
        this.bidiOverride.setName("bdo");
    }

    @Override
    protected final void finishElement(XmlStreamParser context) throws XmlParseException {
        super.finishElement(context);
        this.parent.addChild(this.bidiOverride);
    }

    @Override
    public final void startElement(String tagName, Attributes attributes, XmlStreamParser parseContext) throws XmlParseException {
        super.startElement(tagName, attributes, parseContext);
        // val is read using the prefix of namespace index -1 and stored in tag only when present.
        String prefix = parseContext.findNamespaceByIndex(-1).prefix;
        String tag = attributes.getValue(String.valueOf(prefix) + "val");
        if (tag != null) {
            this.bidiOverride.tag = tag;
        }
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri, Attributes attrs) throws XmlParseException {
        String tagName = resolveName(uri, context);
        if ("customXml".equals(tagName)) {
            parseChild(new CustomXmlElement(this), context, uri, attrs);
        } else if ("smartTag".equals(tagName)) {
            parseChild(new SmartTagElement(this), context, uri, attrs);
        } else if ("sdt".equals(tagName)) {
            parseChild(new SdtRunProps(this), context, uri, attrs);
        } else if ("dir".equals(tagName)) {
            parseChild(new DirElement(this), context, uri, attrs);
        } else if ("bdo".equals(tagName)) {
            // A nested bdo reports to this handler, not to the outer parent.
            parseChild(new BidiOverrideElement(this), context, uri, attrs);
        } else if ("r".equals(tagName)) {
            parseChild(new RunElement(this), context, uri, attrs);
        } else if ("proofErr".equals(tagName)) {
            parseChild(new ProofErrElement(this), context, uri, attrs);
        } else if ("permStart".equals(tagName)) {
            parseChild(new PermStartElement(this), context, uri, attrs);
        } else if ("permEnd".equals(tagName)) {
            parseChild(new PermEndElement(this), context, uri, attrs);
        } else if ("bookmarkStart".equals(tagName)) {
            parseChild(new BookmarkStartElement(this), context, uri, attrs);
        } else if ("bookmarkEnd".equals(tagName)) {
            // Range markers share two handler classes, and the tag name passed in tells their
            // kinds apart.
            parseChild(new RangeEndElement(this, "bookmarkEnd"), context, uri, attrs);
        } else if ("moveFromRangeStart".equals(tagName)) {
            parseChild(new RangeStartElement(this, "moveFromRangeStart"), context, uri, attrs);
        } else if ("moveFromRangeEnd".equals(tagName)) {
            parseChild(new RangeEndElement(this, "moveFromRangeEnd"), context, uri, attrs);
        } else if ("moveToRangeStart".equals(tagName)) {
            parseChild(new RangeStartElement(this, "moveToRangeStart"), context, uri, attrs);
        } else if ("moveToRangeEnd".equals(tagName)) {
            parseChild(new RangeEndElement(this, "moveToRangeEnd"), context, uri, attrs);
        } else if ("commentRangeStart".equals(tagName)) {
            parseChild(new RangeEndElement(this, "commentRangeStart"), context, uri, attrs);
        } else if ("commentRangeEnd".equals(tagName)) {
            parseChild(new RangeEndElement(this, "commentRangeEnd"), context, uri, attrs);
        } else if ("customXmlInsRangeStart".equals(tagName)) {
            // Custom XML range markers also pass their tag name, which keeps insert, delete and
            // move kinds distinct.
            parseChild(new CustomXmlRangeStartElement(this, "customXmlInsRangeStart"), context, uri, attrs);
        } else if ("customXmlInsRangeEnd".equals(tagName)) {
            parseChild(new CustomXmlRangeEndElement(this, "customXmlInsRangeEnd"), context, uri, attrs);
        } else if ("customXmlDelRangeStart".equals(tagName)) {
            parseChild(new CustomXmlRangeStartElement(this, "customXmlDelRangeStart"), context, uri, attrs);
        } else if ("customXmlDelRangeEnd".equals(tagName)) {
            parseChild(new CustomXmlRangeEndElement(this, "customXmlDelRangeEnd"), context, uri, attrs);
        } else if ("customXmlMoveFromRangeStart".equals(tagName)) {
            parseChild(new CustomXmlRangeStartElement(this, "customXmlMoveFromRangeStart"), context, uri, attrs);
        } else if ("customXmlMoveFromRangeEnd".equals(tagName)) {
            parseChild(new CustomXmlRangeEndElement(this, "customXmlMoveFromRangeEnd"), context, uri, attrs);
        } else if ("customXmlMoveToRangeStart".equals(tagName)) {
            parseChild(new CustomXmlRangeStartElement(this, "customXmlMoveToRangeStart"), context, uri, attrs);
        } else if ("customXmlMoveToRangeEnd".equals(tagName)) {
            parseChild(new CustomXmlRangeEndElement(this, "customXmlMoveToRangeEnd"), context, uri, attrs);
        } else if ("ins".equals(tagName)) {
            // ins, del, moveFrom and moveTo share one handler, and the tag name records which kind
            // was read.
            parseChild(new RevisionElement(this, "ins"), context, uri, attrs);
        } else if ("del".equals(tagName)) {
            parseChild(new RevisionElement(this, "del"), context, uri, attrs);
        } else if ("moveFrom".equals(tagName)) {
            parseChild(new RevisionElement(this, "moveFrom"), context, uri, attrs);
        } else if ("moveTo".equals(tagName)) {
            parseChild(new RevisionElement(this, "moveTo"), context, uri, attrs);
        } else if ("oMathPara".equals(tagName)) {
            // Math content goes to dedicated parsers, which report back through the Listener
            // interfaces implemented here.
            parseChild(new OMathParaParser(this), context, uri, attrs);
        } else if ("oMath".equals(tagName)) {
            parseChild(new OMathParser(this), context, uri, attrs);
        } else if ("fldSimple".equals(tagName)) {
            parseChild(new FldSimpleElement(this), context, uri, attrs);
        } else if ("hyperlink".equals(tagName)) {
            parseChild(new HyperlinkElement(this), context, uri, attrs);
        } else if ("subDoc".equals(tagName)) {
            // subDoc is given its tag name like the range and revision handlers.
            parseChild(new SubDocElement(this, "subDoc"), context, uri, attrs);
        } else {
            context.skipElement();
        }
    }

    /**
     * All overloads append to the same container. The parameter type only selects the matching
     * BlockContainer3 overload.
     */
    @Override
    public final void addChild(RunContainer child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(Paragraph child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(BlockContainer child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(ShapeListHolder child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(Annotation child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(Revision child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(CustomXmlRangeEnd child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(CustomXmlRangeStart child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(RangeStart child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(RangeEnd child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(LinkedRange child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(Break child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(Symbol child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(FieldEnd child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(Run2 child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(BlockContainer3 child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(Run3 child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void onSdtRunParsed(SdtRun run) {
        this.bidiOverride.addChild(run);
    }

    @Override
    public final void addChild(BlockContainer2 child) {
        this.bidiOverride.addChild(child);
    }

    @Override
    public final void addChild(Paragraph5 child) {
        this.bidiOverride.addChild(child);
    }
}

/*
 * Parses a p element into a Run node: the five rsid attributes on the start tag are copied as
 * strings, and each recognised child element gets its own handler built with this parser as its
 * callback target. Child handlers report their results through the many accept and on methods, all
 * of which add to the same paragraph node, so its children are whatever the handlers delivered
 * while the element was open. When the closing tag is processed, onEnd passes the finished node to
 * the listener. Child tags not recognised are passed to skipElement and get no handler.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class ParagraphParser extends AbstractElement implements SmartTagNodeSink, BdoNodeSink, BlockContainerSink, BookmarkRangeListener, BookmarkStartListener, CustomXmlRangeListener, OMathParaParser.Listener, OMathParser.Listener, CustomXmlNodeSink, HyperlinkSink, PermEndListener, PermStartListener, ProofErrListener, RangeStartListener, RevisionListener, RevisionSink, DirElementNodeSink, RunListener, SdtRunParsedListener, SubDocListener, ParagraphPropsListener {
    public interface Listener {
        public void onParagraph(Run paragraph);
    }

    private Listener listener;

    /**
     * A fresh Run for each parser instance, filled by the callbacks below.
     */
    private Run paragraph;

    public ParagraphParser(final Listener listener) {
        super("p");
        this.listener = listener;
        this.paragraph = new Run();
        this.paragraph.setName("p");
    }

    @Override
    protected final void onEnd(final XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        // Fires only after the end tag, so properties and content reported by child handlers are
        // already attached.
        listener.onParagraph(paragraph);
    }

    @Override
    public final void onStartElement(final String uri, final Attributes attributes, final XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);

        String value;
        // All five rsid attributes are looked up under this prefix; any that is absent leaves its
        // field untouched.
        final String wordml = context.findNamespaceByIndex(-1).prefix;

        value = attributes.getValue(wordml + "rsidRPr");
        if (value != null) {
            paragraph.rsidRPr = value;
        }

        value = attributes.getValue(wordml + "rsidR");
        if (value != null) {
            paragraph.rsidR = value;
        }

        value = attributes.getValue(wordml + "rsidDel");
        if (value != null) {
            paragraph.rsidDel = value;
        }

        value = attributes.getValue(wordml + "rsidP");
        if (value != null) {
            paragraph.rsidP = value;
        }

        value = attributes.getValue(wordml + "rsidRDefault");
        if (value != null) {
            paragraph.rsidRDefault = value;
        }
    }

    @Override
    public final void handleStart(final XmlStreamParser context, final String tagName, final Attributes attributes) throws XmlParseException {
        // The names compared are distinct, so the order of the checks only decides how many
        // comparisons a late tag such as subDoc costs.
        final String name = resolveName(tagName, context);
        if ("pPr".equals(name)) {
            startChild(new ParagraphPropsParser(this), context, tagName, attributes);
        } else if ("customXml".equals(name)) {
            startChild(new CustomXmlParser(this), context, tagName, attributes);
        } else if ("smartTag".equals(name)) {
            startChild(new SmartTagElement(this), context, tagName, attributes);
        } else if ("sdt".equals(name)) {
            startChild(new SdtRunProps(this), context, tagName, attributes);
        } else if ("dir".equals(name)) {
            startChild(new DirElement(this), context, tagName, attributes);
        } else if ("bdo".equals(name)) {
            startChild(new BidiOverrideElement(this), context, tagName, attributes);
        } else if ("r".equals(name)) {
            startChild(new RunParser(this), context, tagName, attributes);
        } else if ("proofErr".equals(name)) {
            startChild(new ProofErrParser(this), context, tagName, attributes);
        } else if ("permStart".equals(name)) {
            startChild(new PermStartParser(this), context, tagName, attributes);
        } else if ("permEnd".equals(name)) {
            startChild(new PermEndParser(this), context, tagName, attributes);
        } else if ("bookmarkStart".equals(name)) {
            startChild(new BookmarkStartParser(this), context, tagName, attributes);
        } else if ("bookmarkEnd".equals(name)) {
            // bookmarkEnd, the two move range ends and both comment range markers share
            // BookmarkRangeParser, told apart only by the tag name passed in.
            startChild(new BookmarkRangeParser(this, "bookmarkEnd"), context, tagName, attributes);
        } else if ("moveFromRangeStart".equals(name)) {
            // Move range starts use RangeStartParser rather than BookmarkStartParser.
            startChild(new RangeStartParser(this, "moveFromRangeStart"), context, tagName,
                    attributes);
        } else if ("moveFromRangeEnd".equals(name)) {
            startChild(new BookmarkRangeParser(this, "moveFromRangeEnd"), context, tagName, attributes);
        } else if ("moveToRangeStart".equals(name)) {
            startChild(new RangeStartParser(this, "moveToRangeStart"), context, tagName, attributes);
        } else if ("moveToRangeEnd".equals(name)) {
            startChild(new BookmarkRangeParser(this, "moveToRangeEnd"), context, tagName, attributes);
        } else if ("commentRangeStart".equals(name)) {
            startChild(new BookmarkRangeParser(this, "commentRangeStart"), context, tagName, attributes);
        } else if ("commentRangeEnd".equals(name)) {
            startChild(new BookmarkRangeParser(this, "commentRangeEnd"), context, tagName, attributes);
        } else if ("customXmlInsRangeStart".equals(name)) {
            // The four customXml range-start tags go to RevisionHandler and their matching ends to
            // CustomXmlRangeParser, each carrying its own tag name.
            startChild(new RevisionHandler(this, "customXmlInsRangeStart"), context, tagName, attributes);
        } else if ("customXmlInsRangeEnd".equals(name)) {
            startChild(new CustomXmlRangeParser(this, "customXmlInsRangeEnd"), context, tagName, attributes);
        } else if ("customXmlDelRangeStart".equals(name)) {
            startChild(new RevisionHandler(this, "customXmlDelRangeStart"), context, tagName, attributes);
        } else if ("customXmlDelRangeEnd".equals(name)) {
            startChild(new CustomXmlRangeParser(this, "customXmlDelRangeEnd"), context, tagName, attributes);
        } else if ("customXmlMoveFromRangeStart".equals(name)) {
            startChild(new RevisionHandler(this, "customXmlMoveFromRangeStart"), context, tagName, attributes);
        } else if ("customXmlMoveFromRangeEnd".equals(name)) {
            startChild(new CustomXmlRangeParser(this, "customXmlMoveFromRangeEnd"), context, tagName,attributes);
        } else if ("customXmlMoveToRangeStart".equals(name)) {
            startChild(new RevisionHandler(this, "customXmlMoveToRangeStart"), context, tagName, attributes);
        } else if ("customXmlMoveToRangeEnd".equals(name)) {
            startChild(new CustomXmlRangeParser(this, "customXmlMoveToRangeEnd"), context, tagName,attributes);
        } else if ("ins".equals(name)) {
            // ins, del, moveFrom and moveTo share MixedContentHandler, told apart by the tag name
            // passed in.
            startChild(new MixedContentHandler(this, "ins"), context, tagName, attributes);
        } else if ("del".equals(name)) {
            startChild(new MixedContentHandler(this, "del"), context, tagName, attributes);
        } else if ("moveFrom".equals(name)) {
            startChild(new MixedContentHandler(this, "moveFrom"), context, tagName, attributes);
        } else if ("moveTo".equals(name)) {
            startChild(new MixedContentHandler(this, "moveTo"), context, tagName, attributes);
        } else if ("oMathPara".equals(name)) {
            // The oMathPara and oMath handlers skip all their children, so only nodes carrying
            // their names reach onOMathPara and onOMath.
            startChild(new OMathParaParser(this), context, tagName, attributes);
        } else if ("oMath".equals(name)) {
            startChild(new OMathParser(this), context, tagName, attributes);
        } else if ("fldSimple".equals(name)) {
            startChild(new FldSimpleParser(this), context, tagName, attributes);
        } else if ("hyperlink".equals(name)) {
            startChild(new HyperlinkParser(this), context, tagName, attributes);
        } else if ("subDoc".equals(name)) {
            startChild(new SubDocParser(this, "subDoc"), context, tagName, attributes);
        } else {
            // Any other child gets no handler and adds nothing to paragraph.
            context.skipElement();
        }
    }

    /**
     * The callbacks from here on are the sink side of the handlers started in handleStart; each
     * forwards its node to paragraph.addChild unchanged.
     */
    @Override
    public final void accept(RunContainer runContainer) {
        paragraph.addChild(runContainer);
    }

    /**
     * The parameter shadows the field, so the field is reached through this in this method and in
     * the ones after it.
     */
    @Override
    public final void accept(Paragraph paragraph){
        this.paragraph.addChild(paragraph);
    }
    @Override
    public final void accept(BlockContainer blockContainer){
        this.paragraph.addChild(blockContainer);
    }
    @Override
    public final void onOMath(OMath oMath){
        this.paragraph.addChild(oMath);
    }
    @Override
    public final void onOMathPara(OMathPara oMathPara){
        this.paragraph.addChild(oMathPara);
    }
    @Override
    public final void accept(Revision revision){
        this.paragraph.addChild(revision);
    }
    @Override
    public final void accept(CustomXmlRangeEnd customXmlRangeEnd){
        this.paragraph.addChild(customXmlRangeEnd);
    }
    @Override
    public final void accept(CustomXmlRangeStart customXmlRangeStart){
        this.paragraph.addChild(customXmlRangeStart);
    }
    @Override
    public final void accept(RangeStart rangeStart){
        this.paragraph.addChild(rangeStart);
    }
    @Override
    public final void accept(RangeEnd rangeEnd){
        this.paragraph.addChild(rangeEnd);
    }
    @Override
    public final void accept(LinkedRange linkedRange){
        this.paragraph.addChild(linkedRange);
    }
    /**
     * The underscore is needed because break is a Java keyword.
     */
    @Override
    public final void accept(Break _break){
        this.paragraph.addChild(_break);
    }
    @Override
    public final void accept(Symbol symbol){
        this.paragraph.addChild(symbol);
    }
    @Override
    public final void accept(FieldEnd fieldEnd){
        this.paragraph.addChild(fieldEnd);
    }
    @Override
    public final void accept(RunElementNode run){
        this.paragraph.addChild(run);
    }
    @Override
    public final void accept(BdoNode bdo){
        this.paragraph.addChild(bdo);
    }
    @Override
    public final void accept(DirElementNode dir){
        this.paragraph.addChild(dir);
    }
    @Override
    public final void onSdtRunParsed(SdtRun sdtRun){
        this.paragraph.addChild(sdtRun);
    }
    @Override
    public final void accept(SmartTagNode smartTag){
        this.paragraph.addChild(smartTag);
    }
    @Override
    public final void accept(CustomXmlNode customXml){
        this.paragraph.addChild(customXml);
    }
    /**
     * Paragraph properties are added as an ordinary child through the same addChild as runs, not
     * kept in a separate field.
     */
    @Override
    public final void onParagraphProperties(ParagraphPropsNode properties){
        this.paragraph.addChild(properties);
    }
}

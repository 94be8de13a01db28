/*
 * Each child parser gets this object as its sink, and every callback appends to the one
 * EndnoteProperties. onEnd hands that object to the listener after the closing tag, so the
 * listener receives it complete rather than at the start tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Gathers the endnotePr children (pos, numFmt, numStart, numRestart) into a EndnoteProperties.
 */
public final class EndnotePrElement extends AbstractElement
        implements NumericPropertyListener, PosListener, NumFmtParser.Listener, NumRestartParser.Listener {
    /**
     * Set in the constructor and used only in onEnd.
     */
    private EndnotePrListener listener;
    private EndnoteProperties endnotePr;

    public EndnotePrElement(EndnotePrListener listener) {
        super("endnotePr");
        this.listener = listener;
        this.endnotePr = new EndnoteProperties();
        this.endnotePr.setName("endnotePr");
    }

    @Override
    protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
        super.onEnd(parser);
        // The EndnoteProperties reaches the listener at the end tag, filled by the child callbacks.
        this.listener.onEndnotePr(this.endnotePr);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);

    }

    @Override
    public final void handleStart(XmlStreamParser parser, String uri, Attributes attributes) throws XmlParseException {
        // Children not named pos, numFmt, numStart or numRestart are skipped and contribute
        // nothing. A repeated pos is parsed again and adds a second Name, because PosElement
        // always reports.
        final String localname = resolveName(uri, parser);
        if ("pos".equals(localname)) {
            startChild(new PosElement(this), parser, uri, attributes);
        } else if ("numFmt".equals(localname)) {
            startChild(new NumFmtParser(this), parser, uri, attributes);
        } else if ("numStart".equals(localname)) {
            startChild(new NumericPropertyHandler(this, "numStart"), parser, uri, attributes);
        } else if ("numRestart".equals(localname)) {
            startChild(new NumRestartParser(this), parser, uri, attributes);
        } else {
            parser.skipElement();
        }
    }

    /**
     * PosElement calls this from its own start tag with a Name whose label holds the pos val
     * attribute, or is left unchanged when val is absent.
     */
    @Override
    public final void onPos(Name pos) {
        endnotePr.addChild(pos);
    }

    @Override
    public final void onNumFmt(Language language) {
        endnotePr.addChild(language);
    }

    @Override
    public final void addChild(ValPropertyNode property2) {
        endnotePr.addChild(property2);
    }

    public final void addChild(Frame frame) {
        endnotePr.addChild(frame);
    }



	/**
	 * numRestart results are appended like the others, and their position among the children
	 * follows the order the callbacks arrive.
	 */
	@Override
	public final void onNumRestart(NumRestart child) {
		endnotePr.addChild(child);
	}
}

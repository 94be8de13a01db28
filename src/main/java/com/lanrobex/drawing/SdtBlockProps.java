/*
 * Parses a block-level sdt element into an SdtBlock. handleStart hands the sdtPr, sdtEndPr and
 * sdtContent children to SdtPrProps, SdtEndPrProps and SdtBlockContentHandler, each given this
 * object as its listener. Their results come back through the callback methods below, and each one
 * is added to the same SdtBlock. The block is passed to the SdtBlockListener only in onEnd, after
 * the superclass end handling.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * blocks
 *
 * @ooxml.name &lt;sdt>
 * @ooxml.isa SdtBlock
 */
public final class SdtBlockProps extends AbstractElement implements SdtBlockContentListener, SdtEndPrListener, SdtPrListener {

    private SdtBlock props;

    private SdtBlockListener listener;

    public SdtBlockProps(SdtBlockListener listener) {
        super("sdt");
        this.listener = listener;
        props = new SdtBlock();
        props.setName("sdt");
    }

    @Override
    protected void onEnd(XmlStreamParser xmlIn) throws XmlParseException {
        super.onEnd(xmlIn);
        listener.onSdtBlockParsed(props);
    }

    @Override
    public void onStartElement(String localName, Attributes attrs,
            XmlStreamParser xmlIn) throws XmlParseException {
        // No attributes are read from the sdt start tag.
        super.onStartElement(localName, attrs, xmlIn);
    }

    @Override
    public void handleStart(XmlStreamParser xmlIn, String name, Attributes attrs)
            throws XmlParseException {
        final String localName = resolveName(name, xmlIn);
        if ("sdtPr".equals(localName)) {
            // SdtPrProps and SdtEndPrProps are shared with SdtRunProps. Only the content handler
            // and the result type differ between block and inline controls.
            startChild(new SdtPrProps(this), xmlIn, name, attrs);
        } else if ("sdtEndPr".equals(localName)) {
            startChild(new SdtEndPrProps(this), xmlIn, name, attrs);
        } else if ("sdtContent".equals(localName)) {
            startChild(new SdtBlockContentHandler(this), xmlIn, name, attrs);
        } else {
            // Unrecognised children are skipped whole.
            xmlIn.skipElement();
        }
    }

    /**
     * Each callback passes its result to props.addChild without checking for repeats. A second
     * sdtPr child would be passed to addChild again.
     */
    @Override
    public void onSdtPrParsed(SdtProperties child) {
        props.addChild(child);
    }

    @Override
    public void onSdtEndPrParsed(SdtRunList child) {
        props.addChild(child);
    }

    public void addChild(ContentControl child) {
        props.addChild(child);
    }


	@Override
	public final void accept(Body child) {
		props.addChild(child);
	}
}

/*
 * Parses an inline sdt element into an SdtRun. It reuses SdtPrProps and SdtEndPrProps for the
 * properties children and uses SdtRunContentHandler for sdtContent. Every result reported back is
 * added to the run, which is handed to the SdtRunParsedListener when the element ends.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * inlines
 *
 * @ooxml.name &lt;sdt>
 * @ooxml.isa SdtRun
 */
public final class SdtRunProps extends AbstractElement implements SdtRunContentListener, SdtEndPrListener, SdtPrListener {

    private SdtRun props;

    private SdtRunParsedListener listener;

    public SdtRunProps(SdtRunParsedListener listener) {
        super("sdt");
        this.listener = listener;
        props = new SdtRun();
        props.setName("sdt");
    }

    @Override
    protected void onEnd(XmlStreamParser xmlIn) throws XmlParseException {
        super.onEnd(xmlIn);
        listener.onSdtRunParsed(props);
    }

    @Override
    public void onStartElement(String localName, Attributes attrs,
            XmlStreamParser xmlIn) throws XmlParseException {
        // No attributes are taken from the start tag.
        super.onStartElement(localName, attrs, xmlIn);
    }

    @Override
    public void handleStart(XmlStreamParser xmlIn, String name, Attributes attrs)
            throws XmlParseException {
        final String localName = resolveName(name, xmlIn);
        // These are the same child names as the block form. Both the block and the run therefore
        // receive the same SdtProperties and SdtRunList result types.
        if ("sdtPr".equals(localName)) {
            startChild(new SdtPrProps(this), xmlIn, name, attrs);
        } else if ("sdtEndPr".equals(localName)) {
            startChild(new SdtEndPrProps(this), xmlIn, name, attrs);
        } else if ("sdtContent".equals(localName)) {
            startChild(new SdtRunContentHandler(this), xmlIn, name, attrs);
        } else {
            // Other children are skipped whole.
            xmlIn.skipElement();
        }
    }

    @Override
    public void onSdtPrParsed(SdtProperties child) {
        props.addChild(child);
    }

    @Override
    public void onSdtEndPrParsed(SdtRunList child) {
        props.addChild(child);
    }

    /**
     * RunContainer results are added to the run the same way as the properties children.
     */
    @Override
    public void addChild(RunContainer child) {
        props.addChild(child);
    }

}

/*
 * Parses a sectPr element into a SectionPropertiesBase. Four attributes from the start tag are
 * copied onto fields of the result. handleStart routes each recognised child, such as references,
 * note settings, page size, margins, borders, numbering, columns, flags, grid and printer
 * settings, to a handler that reports back through one of the listener methods here. Every such
 * method forwards to props.addChild. The result goes to the SectPrNodeListener in onEnd, so any
 * such listener can receive it, SectPrChangeProps among them.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Section handler.
 *
 * @ooxml.name &lt;sectPr>
 * @ooxml.isa SectionPropertiesBase
 */
public final class SectPrProps extends AbstractElement implements PageBordersListener, DocGridListener, EndnotePrListener, FootnotePrListener, IdTypeListener, LineNumberListener, ValParser.Listener, PageNumberListener, PageMarginListener, PaperSrcListener, TextDirectionListener, PrinterSettingsListener, ColsListener, VAlignListener, SectionPageSizeListener, TypeListener {

    private SectionPropertiesBase props;

    /**
     * Typed as SectPrNodeListener so that any receiver of a finished SectionPropertiesBase can
     * take the result.
     */
    private SectPrNodeListener listener;

    public SectPrProps(SectPrNodeListener listener) {
        super("sectPr");
        this.listener = listener;
        props = new SectionPropertiesBase();
        props.setName("sectPr");
    }

    @Override
    protected void onEnd(XmlStreamParser xmlIn) throws XmlParseException {
        super.onEnd(xmlIn);
        listener.onSectPrParsed(props);
    }

    @Override
    public void onStartElement(String localName, Attributes attrs,
            XmlStreamParser xmlIn) throws XmlParseException {
        super.onStartElement(localName, attrs, xmlIn);
        // Each attribute that is present overwrites one field of props; an absent one leaves the
        // constructed value.
        String prefix = xmlIn.findNamespaceByIndex(-1).prefix;
        String value = attrs.getValue(prefix + "rsidRPr");
        if (value != null) {
            props.type = value;
        }
        value = attrs.getValue(prefix + "rsidDel");
        if (value != null) {
            props.width = value;
        }
        value = attrs.getValue(prefix + "rsidR");
        if (value != null) {
            props.height = value;
        }
        value = attrs.getValue(prefix + "rsidSect");
        if (value != null) {
            props.orientation = value;
        }
    }

    @Override
    public void handleStart(XmlStreamParser xmlIn, String name, Attributes attrs)
            throws XmlParseException {
        final String localName = resolveName(name, xmlIn);
        if ("headerReference".equals(localName)) {
            // headerReference and footerReference share IdTypeHandler and are told apart by the
            // name passed in.
            startChild(new IdTypeHandler(this, "headerReference"), xmlIn, localName, attrs);
        } else if ("footerReference".equals(localName)) {
            startChild(new IdTypeHandler(this, "footerReference"), xmlIn, localName, attrs);
        } else if ("footnotePr".equals(localName)) {
            startChild(new FootnotePrHandler(this), xmlIn, name, attrs);
        } else if ("endnotePr".equals(localName)) {
            startChild(new EndnotePrElement(this), xmlIn, name, attrs);
        } else if ("type".equals(localName)) {
            startChild(new TypeHandler(this), xmlIn, name, attrs);
        } else if ("pgSz".equals(localName)) {
            startChild(new PageSizeHandler(this), xmlIn, name, attrs);
        } else if ("pgMar".equals(localName)) {
            startChild(new PageMarginHandler(this), xmlIn, name, attrs);
        } else if ("paperSrc".equals(localName)) {
            startChild(new PaperSrcHandler(this), xmlIn, name, attrs);
        } else if ("pgBorders".equals(localName)) {
            startChild(new PageBordersHandler(this), xmlIn, name, attrs);
        } else if ("lnNumType".equals(localName)) {
            startChild(new LineNumberParser(this), xmlIn, name, attrs);
        } else if ("pgNumType".equals(localName)) {
            startChild(new PageNumberHandler(this), xmlIn, name, attrs);
        } else if ("cols".equals(localName)) {
            startChild(new ColsHandler(this), xmlIn, name, attrs);
        } else if ("formProt".equals(localName)) {
            // formProt, noEndnote, titlePg, bidi and rtlGutter all go through ValParser and return
            // through onVal, each marked by the name given to its parser.
            startChild(new ValParser(this, "formProt"), xmlIn, name, attrs);
        } else if ("vAlign".equals(localName)) {
            startChild(new VAlignHandler(this), xmlIn, name, attrs);
        } else if ("noEndnote".equals(localName)) {
            startChild(new ValParser(this, "noEndnote"), xmlIn, name, attrs);
        } else if ("titlePg".equals(localName)) {
            startChild(new ValParser(this, "titlePg"), xmlIn, name, attrs);
        } else if ("textDirection".equals(localName)) {
            startChild(new TextDirectionHandler(this), xmlIn, name, attrs);
        } else if ("bidi".equals(localName)) {
            startChild(new ValParser(this, "bidi"), xmlIn, name, attrs);
        } else if ("rtlGutter".equals(localName)) {
            startChild(new ValParser(this, "rtlGutter"), xmlIn, name, attrs);
        } else if ("docGrid".equals(localName)) {
            startChild(new DocGridElement(this), xmlIn, name, attrs);
        } else if ("printerSettings".equals(localName)) {
            startChild(new PrinterSettingsHandler(this, "printerSettings"), xmlIn, name, attrs);
        } else {

            // Unrecognised children are skipped whole, with nothing added to props.
            xmlIn.skipElement();
        }
    }


    /**
     * Each callback below only forwards to props.addChild, with no check for repeats. A child
     * element that appears twice would be passed to addChild twice.
     */
    @Override
    public void accept(FootnotePrModel child) {
        props.addChild(child);
    }


    public void addChild(TableStyle child) {
        props.addChild(child);
    }

    @Override
    public void accept(SectionPageSize child) {
        props.addChild(child);
    }

    @Override
    public void accept(PageMargins child) {
        props.addChild(child);
    }

    @Override
    public void accept(PaperSource child) {
        props.addChild(child);
    }

    @Override
    public void accept(PageBorders child) {
        props.addChild(child);
    }

    @Override
    public void accept(PageSize child) {
        props.addChild(child);
    }

    @Override
    public void accept(PageNumberType child) {
        props.addChild(child);
    }

    public void addChild(ColumnsNode child) {
        props.addChild(child);
    }

    @Override
    public void onVal(Caption child) {
        props.addChild(child);
    }

    public void addChild(TimingNode child) {
        props.addChild(child);
    }

    @Override
    public void accept(TextDirectionNode child) {
        props.addChild(child);
    }

    @Override
    public void onDocGrid(Interval child) {
        props.addChild(child);
    }

    @Override
    public void accept(PrinterSettings child) {
        props.addChild(child);
    }


	@Override
	public final void accept(Columns child) {
		props.addChild(child);
	}

	@Override
	public final void onEndnotePr(EndnoteProperties child) {
		props.addChild(child);
	}

	@Override
	public final void accept(ContentControl child) {
		props.addChild(child);
	}

	@Override
	public final void accept(Heading child) {
		props.addChild(child);
	}

	@Override
	public final void accept(VAlign child) {
		props.addChild(child);
	}
}
